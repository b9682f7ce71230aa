package bookcontent.handlers;

import melsano.LrsStatisticsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookUsageTrackerInjector implements MembersInjector<BookUsageTracker> {
   private final Provider<LrsStatisticsSender> serviceProvider;

   public BookUsageTrackerInjector(Provider<LrsStatisticsSender> serviceProvider) {
      this.serviceProvider = serviceProvider;
   }

   public static MembersInjector<BookUsageTracker> create(Provider<LrsStatisticsSender> serviceProvider) {
      return new BookUsageTrackerInjector(serviceProvider);
   }

   @Override
   public void injectMembers(BookUsageTracker instance) {
      injectService(instance, serviceProvider.get());
   }

   public static void injectService(BookUsageTracker instance, LrsStatisticsSender service) {
      instance.statisticsService = service;
   }
}
