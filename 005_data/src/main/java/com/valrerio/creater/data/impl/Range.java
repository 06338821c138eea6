package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewException;

import java.util.Objects;

/**
 * An integer range bounded by a min and a max value.
 */
public class Range {

    /**
     * Instance representing an empty range.
     */
    public static final Range Null = new Range();

    /**
     * For a non-Null range, min <= max always holds. Null keeps both bounds at zero.
     */
    private int min;
    private int max;
    private boolean isNotNull;

    /**
     * Initializes the Null instance.
     */
    private Range() {
        isNotNull = false;
    }

    /**
     * Initializes an instance which represents the range between the min and max values prescribed.
     *
     * @param min the beginning integer of the range.
     * @param max the ending integer of the range.
     */
    public Range(int min, int max) {
        // Equal bounds are accepted: Range(3, 3) holds one integer.
        if (min > max) {
            throw new DataNewException("min is greater than max", this);
        }
        this.min = min;
        this.max = max;
        this.isNotNull = true;
    }

    /**
     * Returns the range which represents the common integers of the ranges passed in as arguments.
     *
     * @param rangeA the first range.
     * @param rangeB the second range.
     * @return the overlap segment as a new range if its min is less than its max; otherwise the Null instance.
     */
    public static Range Intersection(Range rangeA, Range rangeB) {
        if (rangeA.isNull() || rangeB.isNull()) return Null;
        int min = Math.max(rangeA.min, rangeB.min);
        int max = Math.min(rangeA.max, rangeB.max);
        // [1,5] and [3,8] give [3,5]. Ranges meeting at one point, such as [1,3] and [3,6], give
        // Null because min equals max.
        return min < max ? new Range(min, max) : Null;
    }

    /**
     * Returns the amount of integers in the range represented by the instance.
     *
     * @return max - min + 1; otherwise, if the range is Null, a zero is returned.
     */
    public int getCount() {
        if (isNull()) {
            return 0;
        }
        // [2,5] counts 4. A span wider than int can hold wraps around.
        return max - min + 1;
    }

    /**
     * Returns the difference between the max and min bounds of the range represented by the instance.
     *
     * @return the difference.
     */
    public int getDifference() {
        // Throws on Null, unlike getCount, which returns 0.
        checkNull();
        return max - min;
    }

    /**
     * Specifies whether or not the instance represents a region which does not exist.
     *
     * @return whether or not the instance is Null.
     */
    public boolean isNull() {
        return !isNotNull;
    }

    /**
     * Returns the maximum bound of the range represented by the instance.
     *
     * @return the max value.
     */
    public int getMax() {
        checkNull();
        return max;
    }

    /**
     * Returns the minimum bound of the range represented by the instance.
     *
     * @return the min value.
     */
    public int getMin() {
        checkNull();
        return min;
    }

    /**
     * Function can be used to throw a consistently worded exception when non-Null is required.
     */
    void checkNull() {
        if (isNull()) {
            throw new DataNewException("range is null", this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Range range = (Range) o;
        // isNotNull is compared, so Null equals only another Null.
        return min == range.min && max == range.max && isNotNull == range.isNotNull;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max, isNotNull);
    }

    /**
     * Returns the exact range represented by this instance after having all bounds moved by a specified amount.
     *
     * @param value the amount to offset each bound by.
     * @return the range representing the moved bounds.
     */
    public Range offset(int value) {
        if (this.isNull()) {
            return Null;
        }
        // The constructor re-checks the bounds, and int overflow of the shifted bounds is not
        // detected.
        return new Range(this.min + value, this.max + value);
    }

    /**
     * Returns the range represented by this instance after having the bounds moved by the specified values.
     *
     * @param beginningOffset the amount to offset the min bound by.
     * @param endingOffset    the amount to offset the max bound by.
     * @return the range representing the moved bounds.
     */
    public Range resize(int beginningOffset, int endingOffset) {
        if (this.isNull()) {
            return Null;
        }
        // Offsets that push min past max throw, e.g. [2,5].resize(4, 0) gives min 6 and max 5.
        return new Range(this.min + beginningOffset, this.max + endingOffset);
    }

    @Override
    public String toString() {
        if (isNull()) return "Null";
        return "{Min = " + min + ", Max = " + max + '}';
    }
}
