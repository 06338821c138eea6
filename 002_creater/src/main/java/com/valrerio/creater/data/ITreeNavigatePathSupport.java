/*
 * Flags for whether navigation paths are filled during search and during decoding, each with its
 * own setter.
 */
package com.valrerio.creater.data;

public interface ITreeNavigatePathSupport {

  boolean fillNavigatePathWhenSearch();

  boolean fillNavigatePathWhenDecode();

  void setFillNavigatePathWhenSearch(boolean isFillNavigatePathWhenSearch);

  void setFillNavigatePathWhenDecode(boolean isFillNavigatePathWhenDecode);
}
