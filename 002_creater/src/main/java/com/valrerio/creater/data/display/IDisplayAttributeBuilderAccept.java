/*
 * Single callback through which a display writes its output into a builder.
 */
package com.valrerio.creater.data.display;

public interface IDisplayAttributeBuilderAccept {

    void accept(IDisplayAttributeBuilder builder);

}
