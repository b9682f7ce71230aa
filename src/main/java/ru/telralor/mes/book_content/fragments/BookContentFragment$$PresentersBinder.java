/*
 * Connects the fragment to Moxy's presenter handling. getPresenterFields returns a single binding.
 * That binding gets its presenter from the fragment's createPresenter and then writes the instance
 * into the fragment's public presenter field.
 */
package ru.telralor.mes.book_content.fragments;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.telralor.mes.book_content.presenter.BookContentPresenter;

public class BookContentFragment$$PresentersBinder extends PresenterBinder<BookContentFragment> {

    @Override
    public List<PresenterField<? super BookContentFragment>> getPresenterFields() {
        List<PresenterField<? super BookContentFragment>> list =
                new ArrayList<>(1);

        list.add(new PresenterFieldBinding());

        return list;
    }

    public class PresenterFieldBinding
            extends PresenterField<BookContentFragment> {

        public PresenterFieldBinding() {
            super("presenter", null, BookContentPresenter.class);
        }

        @Override
        public void bind(BookContentFragment target, MvpPresenter presenter) {
            // The cast relies on the presenter held for this binding being the
            // BookContentPresenter that createPresenter returns.
            target.presenter = (BookContentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookContentFragment target) {
            return target.createPresenter();
        }

    }


}
