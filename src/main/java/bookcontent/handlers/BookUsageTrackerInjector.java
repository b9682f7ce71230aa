/*
 * Sets the statistics sender on a BookUsageTracker. injectMembers takes a sender from the provider
 * on each call and hands it to injectService, which writes the package-private field directly.
 */
package bookcontent.handlers;

import melsano.LrsStatisticsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookUsageTrackerInjector implements MembersInjector<BookUsageTracker> {
   private final Provider<LrsStatisticsSender> statisticsServiceProvider;

   public BookUsageTrackerInjector(Provider<LrsStatisticsSender> statisticsServiceProvider) {
      this.statisticsServiceProvider = statisticsServiceProvider;
   }

   public static MembersInjector<BookUsageTracker> create(Provider<LrsStatisticsSender> statisticsServiceProvider) {
      return new BookUsageTrackerInjector(statisticsServiceProvider);
   }

   @Override
   public void injectMembers(BookUsageTracker instance) {
      injectService(instance, statisticsServiceProvider.get());
   }

   /**
    * Overwrites any sender already set, and stores the argument as given.
    */
   public static void injectService(BookUsageTracker instance, LrsStatisticsSender statisticsService) {
      instance.statisticsService = statisticsService;
   }
}
