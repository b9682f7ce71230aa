package bookcontent.handlers;

import melsano.LrsStatisticsSender;

import dagger.MembersInjector;

public final class BookUsageTrackerInjector implements MembersInjector<BookUsageTracker> {
   public static void injectService(BookUsageTracker instance, LrsStatisticsSender service) {
      instance.statisticsService = service;
   }
}
