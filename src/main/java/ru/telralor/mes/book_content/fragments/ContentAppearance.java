/*
 * Two content appearances, BACK and FRONT, each mapped by id() to its own view resource id.
 */
package ru.telralor.mes.book_content.fragments;

import ru.telralor.mes.R;

public enum ContentAppearance {
	
	BACK {
		@Override
		public int id() {
			return R.id.back;
		}
	},
	FRONT {
		@Override
		public int id() {
			return R.id.front;
		}
	};
	
	public abstract int id();
}
