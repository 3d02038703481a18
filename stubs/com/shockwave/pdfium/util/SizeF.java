/*
 * Stand-in for pdfium-android's SizeF, whose library cannot load on this host (see PdfiumCore):
 * a page's size as the PDF viewer scales it.
 */
package com.shockwave.pdfium.util;

public class SizeF {
	private final float width;
	private final float height;

	public SizeF(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
