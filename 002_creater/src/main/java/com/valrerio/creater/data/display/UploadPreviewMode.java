/*
 * Preview styles for uploads; Dialog additionally sends dialog width and height.
 */
package com.valrerio.creater.data.display;

public enum UploadPreviewMode
{
    Normal, Dialog
}
