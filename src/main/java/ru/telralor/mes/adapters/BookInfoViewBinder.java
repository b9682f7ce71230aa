/*
 * Fills a book row's authors, name, class range and description views from a TextBook through
 * BookInfoWrapper. The name, classes and description views are hidden when their text is empty.
 * bindBookInfo finds the four views by id inside the row and passes them to fillInfoViews. The
 * wrapper maps empty book fields, and fields equal to "null" in any case, to empty strings.
 */
package ru.telralor.mes.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Arrays;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;

import app.model.book.TextBook;

@Deprecated
public abstract class BookInfoViewBinder extends BaseExpandableListAdapter {

	/**
	 * The four ids are view ids looked up inside bookView.
	 */
	public static void bindBookInfo(BookInfoWrapper bookInfoWrapper, View bookView, int authorsId, int nameId, int classesId, int descriptionId) {
		TextView authorsView = (TextView) bookView.findViewById(authorsId);
		TextView nameView = (TextView) bookView.findViewById(nameId);
		TextView classesView = (TextView) bookView.findViewById(classesId);
		TextView descriptionView = (TextView) bookView.findViewById(descriptionId);

		fillInfoViews(bookInfoWrapper, authorsView, nameView, classesView, descriptionView);
	}

	public static void fillInfoViews(BookInfoWrapper bookInfoWrapperView, TextView authorsView, TextView nameView, TextView classesView,
			TextView descriptionView) {
		// The authors view is never hidden; it just shows an empty string when the book has no
		// value.
		authorsView.setText(bookInfoWrapperView.getAuthors());

		String name = bookInfoWrapperView.getName();
		nameView.setText(name);
		if (!TextUtils.isEmpty(name)) {
			nameView.setVisibility(View.VISIBLE);
		}
		else {
			nameView.setVisibility(View.GONE);
		}

		if (bookInfoWrapperView.hasClasses()) {
			classesView.setVisibility(View.VISIBLE);
			classesView.setText(bookInfoWrapperView.getClassesText());
		}
		else {
			classesView.setVisibility(View.GONE);
		}

		String description = bookInfoWrapperView.getDescription();
		descriptionView.setVisibility(!TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
		descriptionView.setText(description);
	}

	public static class BookInfoWrapper {
		private final TextBook book;

		public BookInfoWrapper(TextBook textbook) {
			this.book = textbook;
		}

		/**
		 * A single id is formatted with classes_single. Several ids are formatted with
		 * classes_interval, using the smallest and largest; for example, {7, 5, 6} gives 5 and 7.
		 * A copy is sorted so that the array from getGroupIds keeps its order.
		 */
		String getClassesText() {
			if (hasClasses()) {
				Integer[] ids = book.getGroupIds();
				if (ids.length == 1)
					return App.getAppResources().getString(R.string.classes_single, ids[0]);
				else {
					Integer[] array = Arrays.copyOf(ids, ids.length);
					Arrays.sort(array);
					int min = array[0];
					int max = array[array.length - 1];
					return App.getAppResources().getString(R.string.classes_interval, min, max);
				}
			}
			else {
				return "";
			}
		}

		/**
		 * A null or empty group-id array counts as having no classes.
		 */
		boolean hasClasses() {
			Integer[] ids = book.getGroupIds();
			return ids != null && ids.length > 0;
		}

		/**
		 * The shown name comes from the book's section, the authors from its name, and the
		 * description from its grade.
		 */
		public String getName() {
			return !TextUtils.isEmpty(book.getSection()) && !"null".equalsIgnoreCase(book.getSection()) ? book.getSection() : "";
		}

		public String getAuthors() {
			return !TextUtils.isEmpty(book.getName()) && !"null".equalsIgnoreCase(book.getName()) ? book.getName() : "";
		}

		String getDescription() {
			return !TextUtils.isEmpty(book.getGrade()) && !"null".equalsIgnoreCase(book.getGrade()) ? book.getGrade() : "";
		}
	}

}
