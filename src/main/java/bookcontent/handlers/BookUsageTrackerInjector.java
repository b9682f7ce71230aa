package bookcontent.handlers;

import melsano.LrsStatisticsSender;

import ha.b_2;

public final class BookUsageTrackerInjector implements b_2<BookUsageTracker> {
   public static void injectService(BookUsageTracker instance, LrsStatisticsSender service) {
      instance.statisticsService = service;
   }
}
