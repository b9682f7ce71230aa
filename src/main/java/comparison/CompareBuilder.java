/*
 * Accumulates a three-way comparison across a chain of calls, where each compare method returns
 * the builder so calls can be strung together and getResult reads the outcome. Every method shares
 * the single result field and returns at once if an earlier call already left it nonzero, so only
 * the first differing pair decides the sign. Array methods check identity, nulls and lengths
 * before walking elements through the matching scalar method. compareObjects hands arrays to
 * dispatchArrays, which routes them by runtime type back into those array methods, and object
 * arrays call compareObjects per element, so nested arrays recurse to any depth.
 */
package comparison;

import java.util.Comparator;

/**
 * Builds a comparison result from a chain of comparisons; only the first
 * comparison that finds a difference sets the result.
 */
public class CompareBuilder {

	/**
	 * Sign of the chain so far: zero while every pair compared has been equal, negative once a
	 * left side sorted first, positive once a right side did. Nothing in this class sets it back
	 * to zero once it is nonzero, so each builder serves one chain.
	 */
	private int result = 0;

	/**
	 * Called only from compareObjects, after lhs is known to be a non-null array and rhs is known
	 * to be non-null. It tests the type of lhs alone and casts rhs to that same array type, so a
	 * right side of another array type throws ClassCastException.
	 */
	private void dispatchArrays(Object left, Object right,
			Comparator<?> comparator) {
		if (left instanceof long[]) {
			compareLongArrays((long[]) left, (long[]) right);
		} else if (left instanceof int[]) {
			compareIntArrays((int[]) left, (int[]) right);
		} else if (left instanceof short[]) {
			compareShortArrays((short[]) left, (short[]) right);
		} else if (left instanceof char[]) {
			compareCharArrays((char[]) left, (char[]) right);
		} else if (left instanceof byte[]) {
			compareByteArrays((byte[]) left, (byte[]) right);
		} else if (left instanceof double[]) {
			compareDoubleArrays((double[]) left, (double[]) right);
		} else if (left instanceof float[]) {
			compareFloatArrays((float[]) left, (float[]) right);
		} else if (left instanceof boolean[]) {
			compareBooleanArrays((boolean[]) left, (boolean[]) right);
		} else {
			// Any array of references lands here, including String[] and int[][]; only this branch
			// passes the comparator on, and it is applied to the elements, not to the arrays.
			compareObjectArrays((Object[]) left, (Object[]) right, comparator);
		}
	}

	/**
	 * <p>
	 * Compares two {@code byte}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code byte}
	 * @param rhs
	 *            the right-hand {@code byte}
	 * @return this
	 */
	public CompareBuilder compareBytes(final byte lhs, final byte rhs) {
		// Short-circuit shared by every compare method: once an earlier comparison has set a sign,
		// later pairs are not examined, so compareInts(1, 2).compareInts(9, 0) leaves the result
		// negative.
		if (result != 0) {
			return this;
		}
		// Only the sign of result matters to callers; its magnitude depends on which comparison
		// produced it.
		result = Byte.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code char}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code char}
	 * @param rhs
	 *            the right-hand {@code char}
	 * @return this
	 */
	public CompareBuilder compareChars(final char lhs, final char rhs) {
		if (result != 0) {
			return this;
		}
		// Chars order by their UTF-16 code unit value, so 'Z' (90) sorts before 'a' (97).
		result = Character.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code double}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code double}
	 * @param rhs
	 *            the right-hand {@code double}
	 * @return this
	 */
	public CompareBuilder compareDoubles(final double lhs, final double rhs) {
		if (result != 0) {
			return this;
		}
		// Double.compare gives a total order, unlike the < and == operators: NaN sorts after every
		// other value including positive infinity, and -0.0 sorts before 0.0.
		result = Double.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code float}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code float}
	 * @param rhs
	 *            the right-hand {@code float}
	 * @return this
	 */
	public CompareBuilder compareFloats(final float lhs, final float rhs) {
		if (result != 0) {
			return this;
		}
		// Same total order as Double.compare: NaN sorts last and -0.0f sorts before 0.0f.
		result = Float.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code int}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code int}
	 * @param rhs
	 *            the right-hand {@code int}
	 * @return this
	 */
	public CompareBuilder compareInts(final int lhs, final int rhs) {
		if (result != 0) {
			return this;
		}
		result = Integer.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code long}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code long}
	 * @param rhs
	 *            the right-hand {@code long}
	 * @return this
	 */
	public CompareBuilder compareLongs(final long lhs, final long rhs) {
		if (result != 0) {
			return this;
		}
		result = Long.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@link Object}s; {@code null} sorts first, arrays are
	 * compared element by element, and without a comparator the natural
	 * order is used.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@link Object}
	 * @param rhs
	 *            the right-hand {@link Object}
	 * @return this
	 */
	public CompareBuilder compareObjects(Object lhs, final Object rhs,
			Comparator<?> comparator) {
		if (result != 0) {
			return this;
		}
		// The identity check covers two nulls and the same object passed twice, and leaves result
		// at zero without calling compareTo or the comparator.
		if (lhs == rhs) {
			return this;
		}
		// Null sorts before any non-null value; the next check makes a null on the right sort
		// after it.
		if (lhs == null) {
			this.result = -1;
			return this;
		}
		if (rhs == null) {
			this.result = 1;
			return this;
		}
		// Only the class of the left side decides array handling; a non-array rhs paired with an
		// array lhs fails at the cast inside dispatchArrays.
		if (lhs.getClass().isArray()) {
			dispatchArrays(lhs, rhs, comparator);
		} else {
			if (comparator == null) {
				// Natural ordering: lhs must implement Comparable or this cast throws
				// ClassCastException, and because the cast uses the raw type, only compareTo
				// itself checks the type of rhs.
				result = ((Comparable) lhs).compareTo(rhs);
			} else {
				// The comparator's declared type is erased by this cast, so a comparator for the
				// wrong type fails with ClassCastException when compare runs rather than at
				// compile time.
				result = ((Comparator<Object>) comparator)
						.compare(lhs, rhs);
			}
		}
		return this;

	}

	/**
	 * <p>
	 * Compares two {@code short}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code short}
	 * @param rhs
	 *            the right-hand {@code short}
	 * @return this
	 */
	public CompareBuilder compareShorts(final short lhs, final short rhs) {
		if (result != 0) {
			return this;
		}
		result = Short.compare(lhs, rhs);
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code boolean}s; {@code false} sorts before {@code true}.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code boolean}
	 * @param rhs
	 *            the right-hand {@code boolean}
	 * @return this
	 */
	public CompareBuilder compareBooleans(final boolean lhs, final boolean rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		// The values differ here, so lhs alone decides: true sorts after false, so
		// compareBooleans(true, false) sets 1 and compareBooleans(false, true) sets -1.
		if (lhs) {
			result = 1;
		} else {
			result = -1;
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code byte[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code byte[]}
	 * @param rhs
	 *            the right-hand {@code byte[]}
	 * @return this
	 */
	public CompareBuilder compareByteArrays(final byte[] lhs, final byte[] rhs) {
		if (result != 0) {
			return this;
		}
		// Every array method checks in the same order: identity, then null first, then length,
		// then elements. The identity test covers two nulls and the same array passed twice.
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		// Length outranks content: a shorter array sorts first whatever its elements, so {9}
		// against {1, 2} sets -1 without comparing 9 and 1. Reaching the loop only with equal
		// lengths also keeps rhs[i] in bounds.
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		// The result == 0 test stops the walk at the first differing element; compareBytes would
		// skip anyway, but this avoids visiting the rest. Two empty arrays leave result at zero.
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareBytes(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code char[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code char[]}
	 * @param rhs
	 *            the right-hand {@code char[]}
	 * @return this
	 */
	public CompareBuilder compareCharArrays(final char[] lhs, final char[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareChars(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code double[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code double[]}
	 * @param rhs
	 *            the right-hand {@code double[]}
	 * @return this
	 */
	public CompareBuilder compareDoubleArrays(final double[] lhs,
			final double[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareDoubles(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code float[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code float[]}
	 * @param rhs
	 *            the right-hand {@code float[]}
	 * @return this
	 */
	public CompareBuilder compareFloatArrays(final float[] lhs,
			final float[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareFloats(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code int[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code int[]}
	 * @param rhs
	 *            the right-hand {@code int[]}
	 * @return this
	 */
	public CompareBuilder compareIntArrays(final int[] lhs, final int[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareInts(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code long[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code long[]}
	 * @param rhs
	 *            the right-hand {@code long[]}
	 * @return this
	 */
	public CompareBuilder compareLongArrays(final long[] lhs, final long[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareLongs(lhs[i], rhs[i]);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code Object[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code Object[]}
	 * @param rhs
	 *            the right-hand {@code Object[]}
	 * @return this
	 */
	public CompareBuilder compareObjectArrays(final Object[] lhs,
			final Object[] rhs, Comparator<?> comparator) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			// Each element goes through compareObjects with the same comparator, so null elements
			// sort first and an element that is itself an array is compared recursively through
			// dispatchArrays.
			compareObjects(lhs[i], rhs[i], comparator);
		}
		return this;
	}

	/**
	 * <p>
	 * Compares two {@code short[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code short[]}
	 * @param rhs
	 *            the right-hand {@code short[]}
	 * @return this
	 */
	public CompareBuilder compareShortArrays(final short[] lhs,
			final short[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			compareShorts(lhs[i], rhs[i]);
		}
		return this;

	}

	/**
	 * <p>
	 * Compares two {@code boolean[]}s.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@code boolean[]}
	 * @param rhs
	 *            the right-hand {@code boolean[]}
	 * @return this
	 */
	public CompareBuilder compareBooleanArrays(final boolean[] lhs,
			final boolean[] rhs) {
		if (result != 0) {
			return this;
		}
		if (lhs == rhs) {
			return this;
		}
		if (lhs == null) {
			result = -1;
			return this;
		}
		if (rhs == null) {
			result = 1;
			return this;
		}
		if (lhs.length != rhs.length) {
			if (lhs.length >= rhs.length) {
				result = 1;
			} else {
				result = -1;
			}
			return this;
		}
		for (int i = 0; i < lhs.length && (result == 0); i++) {
			// Elements follow compareBooleans, so {false, true} sorts before {true, false} at
			// index 0.
			compareBooleans(lhs[i], rhs[i]);
		}
		return this;

	}

	/**
	 * <p>
	 * Compares two {@code Object}s in their natural order.
	 * </p>
	 *
	 * @param lhs
	 *            the left-hand {@link Object}
	 * @param rhs
	 *            the right-hand {@link Object}
	 * @return this
	 */
	public CompareBuilder compare(Object lhs, final Object rhs) {
		// Passes no comparator, so any non-array values reached, including elements of object
		// arrays, must be Comparable.
		return compareObjects(lhs, rhs, null);
	}

	/**
	 * Returns zero when no comparison ran or every pair was equal; test only its sign, since
	 * compareTo and comparators may return any magnitude.
	 */
	public int getResult() {
		return result;
	}

}
