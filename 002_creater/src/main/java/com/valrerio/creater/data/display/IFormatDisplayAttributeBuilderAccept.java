/*
 * Callback through which a display contributes to a format builder; an implementation may do
 * nothing.
 */
package com.valrerio.creater.data.display;

public interface IFormatDisplayAttributeBuilderAccept {

    void accept(IFormatDisplayAttributeBuilder builder);

}
