package com.valrerio.core.toolkit;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 数组迭代器
 *
 * @param <T> 数组中元素类型
 */
class ArrayIterable<T> implements Iterable<T> {

	/**
	 * 数组
	 */
	private final T[] array;

	/**
	 * 构造数组迭代器
	 * 
	 * @param array 数组
	 */
	ArrayIterable(T[] array) {
		this.array = array;
	}

	/**
	 * 获取数组元素迭代器
	 * 
	 * @return 数组元素迭代器
	 */
	public Iterator<T> iterator() {
		// Each call returns a fresh iterator starting at index 0.
		return new ArrayIterator();
	}

	/**
	 * 数组元素迭代器
	 *
	 */
	private class ArrayIterator implements Iterator<T> {

		/**
		 * 索引
		 */
		private int index;

		/**
		 * 是否还有元素
		 */
		public boolean hasNext() {
			// A null or empty array gives an iterator that never yields, rather than failing.
			if (array == null || array.length == 0) {
				return false;
			}
			return index < array.length;
		}

		/**
		 * 获取下一个元素
		 */
		public T next() {
			// temp is the one-based position of the element about to be returned. For example,
			// with length 3 and index 3, temp is 4 > 3, so it throws.
			int temp = index + 1;
			if (array == null || array.length == 0 || array.length < temp) {
				throw new NoSuchElementException();
			}
			return array[index++];
		}

		/**
		 * <b>移除当前元素</b><br>
		 * <p>
		 * 不支持操作，直接抛出{@link UnsupportedOperationException}
		 * </p>
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
