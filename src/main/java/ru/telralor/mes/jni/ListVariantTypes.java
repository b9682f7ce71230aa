/*
 * Numbers the kinds of word variant that the native engine can report for a list entry, keeping
 * each constant's integer code. valueOf(int) turns a code back into a constant.
 */
package ru.telralor.mes.jni;

public enum ListVariantTypes
{
	eVariantShow(0),						//< показывается в списке
	eVariantShowSecondary(1),				//< показывается во вспомогательном списке
	eVariantSortKey(2),						//< слово для сортировки
	eVariantPartOfSpeech(3),				//< информация о части речи объекта (для словаря)
	eVariantLabel(4),						//< текстовый лейбл (для справочника, сохраненных переводов)
	eSourceSortKey(5),						//< слово для сортировки
	eVariantLanguageCode(6),				//< код языка, на котором отображается объект
	eVariantLockFlag(7),					//< флаг режима тренировки
	eVariantDepth(8),						//< глубина иерархии для объекта
	eVariantPhrase(9),						//< словосочетание
	eVariantStylePreferences(10),			//< предпочтения по отображению стиля
	eVariantNumeration(11),					//< нумерация для объекта
	eVariantLocalizationPreferences(12),	//< признак наличия предпочтений по локализации
	eVariantTextBookLevelType(13),			//< тип уровня в учебнике
	eVariantTextBookLevelNumber(14),		//< номер уровня в учебнике
	eVariantTextBookLevelDescription(15),	//< описание уровня в учебнике
	eVariantNotSortedRealGlobalIndex(16),	//< глобальный индекс с точностью до отдельного типа (для конкордансов по всем типам, картинки в словаре)
	eVariantGrammarInfoBegin(17),			//< информация о грамматике слова
	/**
	 * Evaluates to 25, so codes 18 to 24 have no constant of their own. They sit between
	 * GrammarInfoBegin (17) and this end marker, and eVariantTypeOfContent continues at 26.
	 */
	eVariantGrammarInfoEnd(eVariantGrammarInfoBegin.getValue() + 8),
	eVariantTypeOfContent(26),
	eVariantExternArticleLink(27),
	eVariantExternalKey(28),				//< ключ для тегирования статьи
	eVariantInternalKey(29),				//< ключ для тегирования ссылок по отношению к предыдущей записи
	eVariantHtmlSourceName(30),
	eVariantAuthorName(31),
	eVariantKesID(32),
	eVariantEnd(33),
	/**
	 * Returned by valueOf(int) for any code without a constant, for example 20 or 40.
	 */
	eVariantUnknown(0xFFFF);

	private ListVariantTypes(int v)
	{
		_value = v;
	}

	/**
	 * This overloads the generated valueOf(String) by parameter type. It does a linear scan of
	 * values() and returns the first constant whose code matches. For example, valueOf(9) is
	 * eVariantPhrase, and valueOf(0xFFFF) is eVariantUnknown.
	 */
	public static ListVariantTypes valueOf(int v)
	{
		for (ListVariantTypes t : values())
		{
			if (t._value == v)
				return t;
		}

		return eVariantUnknown;
	}

	public int getValue()
	{
		return _value;
	}

	private final int _value;
}
