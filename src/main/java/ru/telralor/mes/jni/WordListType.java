/*
 * Maps word-list kinds to and from the native engine's integer codes. valueOf(int) accepts exact
 * codes and also folds three reserved ranges onto their Base constant. getValues gives the code
 * back for every constant, and toString supplies a display name for three of them.
 */
package ru.telralor.mes.jni;

public enum WordListType
{
	Unknown,
	Dictionary,
	Catalog,
	AdditionalInfo,
	RegularSearch,
	Sound,
	FullTextSearchBase,
	FullTextSearchHeadword,
	FullTextSearchContent,
	FullTextSearchTranslation,
	FullTextSearchExample,
	FullTextSearchDefinition,
	FullTextSearchPhrase,
	FullTextSearchLast,
	Hidden,
	DictionaryForSearch,
	MorphologyBaseForm,
	MorphologyInflectionForm,
	GrammaticTest,
	SpecialAdditionalInfoBase,
	SpecialAdditionalInfoLast,
	MergedDictionary,
	SpecialAdditionalInteractiveInfoBase,
	SpecialAdditionalInteractiveInfoLast,
	MorphologyArticles,
	FullTextAuxiliary,
	TextBook,
	Tests,
	SubjectIndex,
	SlideShow;

	@Override
	public String toString()
	{
		// Only Catalog gets a name that differs from its constant, "Phrasebook". AdditionalInfo
		// gains a space, and all other constants print their own name.
		switch (this)
		{
			case Catalog:
				return "Phrasebook";

			case Dictionary:
				return "Dictionary";

			case AdditionalInfo:
				return "Additional info";

			default:
				return name();
		}
	}

	/**
	 * Exact codes are matched first, so 257 is FullTextSearchHeadword rather than the range base.
	 * Codes that are not matched, such as 1537 to 1541 or negative values, fall through to the
	 * range checks below.
	 */
	public static WordListType valueOf(int v)
	{
		switch (v)
		{
			case 0:		return Unknown;
			case 1:		return Dictionary;
			case 2:		return Catalog;
			case 3:		return AdditionalInfo;
			case 4:		return RegularSearch;
			case 5:		return Sound;
			case 256:	return FullTextSearchBase;
			case 257:	return FullTextSearchHeadword;
			case 258:	return FullTextSearchContent;
			case 259:	return FullTextSearchTranslation;
			case 260:	return FullTextSearchExample;
			case 261:	return FullTextSearchDefinition;
			case 262:	return FullTextSearchPhrase;
			case 511:	return FullTextSearchLast;
			case 512:	return Hidden;
			case 513:	return DictionaryForSearch;
			case 514:	return MorphologyBaseForm;
			case 515:	return MorphologyInflectionForm;
			case 516: 	return GrammaticTest;
			case 768:	return SpecialAdditionalInfoBase;
			case 1023:	return SpecialAdditionalInfoLast;
			case 1024:	return MergedDictionary;
			case 1280:	return SpecialAdditionalInteractiveInfoBase;
			case 1535:	return SpecialAdditionalInteractiveInfoLast;
			case 1536: 	return MorphologyArticles;
			case 1542:	return FullTextAuxiliary;
			case 1543:	return TextBook;
			case 1544:	return Tests;
			case 1545:	return SubjectIndex;
			case 1546:	return SlideShow;
		}

		// Applies only to codes with no exact case. For example, 300 falls in 256..511 and gives
		// FullTextSearchBase, 800 gives SpecialAdditionalInfoBase, and 1400 gives
		// SpecialAdditionalInteractiveInfoBase. These bounds come from getValues, so a change
		// there moves the ranges.
		if (v >= WordListType.FullTextSearchBase.getValues() && v <= WordListType.FullTextSearchLast.getValues())
			return WordListType.FullTextSearchBase;
		if (v >= WordListType.SpecialAdditionalInfoBase.getValues() && v <= WordListType.SpecialAdditionalInfoLast.getValues())
			return WordListType.SpecialAdditionalInfoBase;
		if (v >= WordListType.SpecialAdditionalInteractiveInfoBase.getValues() && v <= WordListType.SpecialAdditionalInteractiveInfoLast.getValues())
			return WordListType.SpecialAdditionalInteractiveInfoBase;

		return Unknown;
	}

	/**
	 * Returns the code that valueOf(int) maps back to the same constant. Every constant has a
	 * case here, and only Unknown yields 0.
	 */
	public int getValues()
	{
		switch (this)
		{
			case Unknown:
				return 0;

			case Dictionary:
				return 1;

			case Catalog:
				return 2;

			case AdditionalInfo:
				return 3;

			case RegularSearch:
				return 4;

			case Sound:
				return 5;

			case FullTextSearchBase:
				return 256;

			case FullTextSearchHeadword:
				return 257;

			case FullTextSearchContent:
				return 258;

			case FullTextSearchTranslation:
				return 259;

			case FullTextSearchExample:
				return 260;

			case FullTextSearchDefinition:
				return 261;

			case FullTextSearchPhrase:
				return 262;

			case FullTextSearchLast:
				return 511;

			case Hidden:
				return 512;

			case DictionaryForSearch:
				return 513;

			case MorphologyBaseForm:
				return 514;

			case MorphologyInflectionForm:
				return 515;

			case GrammaticTest:
				return 516;

			case SpecialAdditionalInfoBase:
				return 768;

			case SpecialAdditionalInfoLast:
				return 1023;

			case MergedDictionary:
				return 1024;

			case SpecialAdditionalInteractiveInfoBase:
				return 1280;

			case SpecialAdditionalInteractiveInfoLast:
				return 1535;

			case MorphologyArticles:
				return 1536;

			case FullTextAuxiliary:
				return 1542;

			case TextBook:
				return 1543;

			case Tests:
				return 1544;

			case SubjectIndex:
				return 1545;

			case SlideShow:
				return 1546;
		}

		return 0;
	}
}
