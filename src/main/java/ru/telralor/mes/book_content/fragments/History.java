/*
 * Keeps a browser-like history of opened content entries: a cursor, currentIndex, and a separate
 * backIndex that remembers the latest BACK-appearance entry the cursor landed on. push drops any
 * forward entries beyond the cursor, moves a repeated entry to the end and advances the cursor.
 * navigateTo moves the cursor without changing the list. Cursor moves go through setCurrentIndex,
 * which updates backIndex only when the new position holds a BACK entry, so backIndex stays put
 * while the cursor sits on FRONT entries. The whole state is Parcelable, in the order list,
 * cursor, back index.
 */
package ru.telralor.mes.book_content.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.HistoryEntry;

public class History implements Parcelable {
	
	private List<HistoryEntry> entries = new ArrayList<>();
	/**
	 * -1 means nothing is current, as in an empty history; getCurrentEntry then returns null.
	 */
	private int currentIndex = -1;
	private int backIndex = -1;
	
	/**
	 * Текущий элемент
	 */
	public HistoryEntry getCurrentEntry() {
		return currentIndex >= 0 && currentIndex < entries.size() ? entries.get(currentIndex) : null;
	}
	
	/**
	 * Последний элемент с видом BACK (не всегда текущий)
	 */
	public HistoryEntry getBackEntry() {
		return getEntryAt(backIndex);
	}
	
	int getBackIndex() {
		return backIndex;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public HistoryEntry getEntryAt(int index) {
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}
	
	public int size() {
		return entries.size();
	}
	
	/**
	 * Ищет запись с видом BACK перед данным индексом
	 * @param fromIndex . Поиск идёт по списку в сторону уменьшения индекса
	 * @return индекс найденной записи. Если не найдено, то -1
	 */
	int findPreviousBackIndex(int fromIndex) {
		// Starts just before fromIndex and never checks fromIndex itself: fromIndex 3 checks 2, 1
		// and then 0.
		while (fromIndex > 0) {
			fromIndex--;
			HistoryEntry entry = entries.get(fromIndex);
			
			if (entry.getAppearance() == ContentAppearance.BACK) {
				return fromIndex;
			}
		}
		
		return -1;
	}
	
	/**
	 * Находит последнюю запись с данной ссылкой
	 * @return запись с заданной ссылкой или {@code null}, если не найдено
	 */
	HistoryEntry findEntry(ContentEntry entry) {
		// Searches from the end, so the newest matching entry wins; matching relies on
		// ContentEntry.equals.
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (entries.get(i).getEntry().equals(entry)) {
				return entries.get(i);
			}
		}
		
		return null;
	}
	
	HistoryEntry getNextEntry() {
		// Returns null at the end of the list, and for an empty history too, where -1 >= -1.
		if (currentIndex >= entries.size() - 1) {
			return null;
		}
		
		return entries.get(currentIndex + 1);
	}
	
	HistoryEntry getPreviousEntry() {
		// Index 0 or -1 has no predecessor.
		if (currentIndex <= 0) {
			return null;
		}
		
		return entries.get(currentIndex - 1);
	}
	
	/**
	 * Переходит на запись с данным индексом
	 * @return Запись, на которую перешли или {@code null}, если индекс вне истории
	 */
	HistoryEntry navigateTo(int entryIndex) {
		if (entryIndex < 0 || entryIndex > entries.size() - 1) {
			return null;
		}
		
		setCurrentIndex(entryIndex);
		return getEntryAt(entryIndex);
	}
	
	/**
	 * Добавляет запись. Если запись с данным ключом уже есть в списке, то она удаляется и заменяется на новую
	 * @param entry Запись
	 */
	void push(HistoryEntry entry) {
		// Truncates forward history: with 5 entries and the cursor at 2, only entries 0 to 2
		// remain.
		if (currentIndex + 1 < entries.size()) {
			entries = entries.subList(0, currentIndex + 1);
			
			if (backIndex > currentIndex) {
				backIndex = findPreviousBackIndex(currentIndex + 1);
			}
		}
		
		// After truncation the cursor is the last index, so a removed duplicate always lies at or
		// before it: [A,B,C] at 2, push A gives [B,C] at 1, then [B,C,A] at 2.
		if (entries.contains(entry)) {
			shiftBackIndexForRemoval(entries.indexOf(entry));
			entries.remove(entry);
			setCurrentIndex(currentIndex - 1);
		}
		
		entries.add(entry);
		setCurrentIndex(currentIndex + 1);
	}
	
	public void removeAt(int index) {
		// Removing an entry at or before the cursor pulls the cursor down one, so removing the
		// current entry makes the previous one current.
		if (currentIndex >= index) {
			currentIndex--;
		}
		
		shiftBackIndexForRemoval(index);
		entries.remove(index);
	}
	
	private void shiftBackIndexForRemoval(int index) {
		if (index < backIndex) {
			backIndex--;
		} else if (index == backIndex) {
			backIndex = findPreviousBackIndex(backIndex);
		}
	}
	
	private void setCurrentIndex(int index) {
		currentIndex = index;
		
		// An out-of-range index such as -1 leaves backIndex unchanged.
		if (currentIndex >= 0 && currentIndex < entries.size() && entries.get(currentIndex).getAppearance() == ContentAppearance.BACK) {
			backIndex = currentIndex;
		}
	}
	
	void updateLabel(ContentEntry entry, String label) {
		HistoryEntry historyEntry = findEntry(entry);
		
		if (historyEntry != null) {
			historyEntry.setLastViewedLabel(label);
		}
	}
	
	public History() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reading constructor: list, cursor, then back index.
		dest.writeTypedList(entries);
		dest.writeInt(currentIndex);
		dest.writeInt(backIndex);
	}
	
	public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
		@Override
		public History createFromParcel(Parcel source) {
			return new History(source);
		}
		
		@Override
		public History[] newArray(int size) {
			return new History[size];
		}
	};
	
	public History(Parcel in) {
		in.readTypedList(entries, HistoryEntry.CREATOR);
		// setCurrentIndex may set backIndex here, but the stored value read next overwrites it, so
		// the saved backIndex is restored exactly.
		setCurrentIndex(in.readInt());
		backIndex = in.readInt();
	}
}
