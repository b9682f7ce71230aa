/*
 * Represents a content entry addressed by a base id plus one trailing id, which may be an integer
 * or a string, instead of a list id and a numeric path. The constructor splits a "BASE.id" string:
 * it hands the base to the superclass as "BASE.0.0" and keeps the rest as an AtomicId.
 * getFullPathString rebuilds "%08X.<id>" and replaces filename-unsafe characters. Accessors for
 * the list id, level and path throw, so callers should check isAtomic first.
 */
package ru.telralor.mes.book_content.model;

import ru.telralor.mes.jni.ContentType;

public class AtomicContentEntry extends ContentEntry {

	/**
	 * Exactly one of idStr and idInt is set and the other is null; isIdAsInteger chooses between
	 * them, and each getter throws a RuntimeException when asked for the kind that is absent.
	 */
	public static class AtomicId {
		private final String idStr;
		private final Integer idInt;

		AtomicId(String idStr) {
			this.idStr = idStr;
			this.idInt = null;
		}

		AtomicId(int idInt) {
			this.idInt = idInt;
			this.idStr = null;
		}
		
		public boolean isIdAsInteger() {
			return (idInt != null && idStr == null);
		}
		
		public int getId() {
			if (!isIdAsInteger()) { throw new RuntimeException("No integer id exist"); }
			return idInt;
		}
		
		public String getIdStr() {
			if (isIdAsInteger()) { throw new RuntimeException("No string id exist"); }
			return idStr;
		}
		
		@Override
		public String toString() {
			if (isIdAsInteger()) {
				return (idInt != null) ? idInt.toString() : "";
			}
			return idStr;
		}
	}
	
	private AtomicId atomicId;
	private ContentType contentType;

	public AtomicContentEntry(String idAndContentId, ContentType contentType) {
		// The hex base is reformatted as "%X.0.0" so the superclass parser finds a list id segment
		// and one path segment, both 0.
		super("", String.format("%X.0.0", ContentEntry.parseBaseId(idAndContentId)), null, contentType);
		
		int len = idAndContentId.length();
		// With no dot, indexOf gives -1 and idIndex becomes 0, so the whole string is used as the
		// id. For "0001A2B3.17" the id is the integer 17. For "0001A2B3.3.4" parseInt("3.4")
		// fails, so the string "3.4" is kept.
		int idIndex = idAndContentId.indexOf(".") + 1;
		try {
			this.atomicId = new AtomicId(Integer.parseInt(idAndContentId.substring(idIndex, len), 10));
		}
		catch (Exception e) {
			this.atomicId = new AtomicId(idAndContentId.substring(idIndex, len));
		}
		this.contentType = contentType;
	}
	
	/**
	 * Each forbidden character is replaced one for one, so the length of the string stays the
	 * same.
	 */
	private static String replaceForbiddenFilenameChars(String str, Character repl) {
        final String FORBIDDEN_CHARS = "\\/:?\"<>|*+[]";
        
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < sb.length(); ++i) {
            if (FORBIDDEN_CHARS.indexOf(sb.charAt(i)) >= 0) {
                    sb.setCharAt(i, repl);
            }
        }
        return sb.toString();
}
	
	@Override
	public String getFullPathString() {
		// For example, base 0x1A2B3 with the string id "a/b" gives "0001A2B3.a_b"; %08X pads the
		// base to at least 8 hex digits.
		String idAtomicReplaced = replaceForbiddenFilenameChars(this.atomicId.toString(), '_');
		return String.format("%08X.%s", baseId, idAtomicReplaced);
	}

	@Override
	public boolean isAtomic() { return true; };
	
	@Override
	public AtomicId getAtomicId() { return atomicId; };
	public String getAtomicIdStr() { return atomicId.toString(); };

	@Override
	public ContentType getContentType() { return contentType; };
	
	@Override
	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	
	@Override
	public String getShowContentId() { return getAtomicIdStr(); }
	
	@Override
	public int getListId() { throw new UnsupportedOperationException(); }
	
	@Override
	public int getLevel() { throw new UnsupportedOperationException(); }
	
	@Override
	public int[] getEntryPath() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		String s;
		
		s = String.format("AtomicContentEntry baseId:%d; id:%s; contentType:%s",
				this.baseId, this.atomicId.toString(), this.contentType.toString());

		return s;
	}
}
