/*
 * Stand-in for pdfium-android's PdfDocument, whose native library cannot load on this host:
 * an open document held by PDFBox, and the file it was read from (see PdfiumCore).
 */
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
	final PDDocument pdDocument;
	ParcelFileDescriptor parcelFileDescriptor;

	PdfDocument(PDDocument pdDocument) {
		this.pdDocument = pdDocument;
	}

	/** The document's information; the viewer hands it on and reads none of it. */
	public static class Meta {
	}

	/** A link area on a page, in page coordinates, to a page of the document or to a URI. */
	public static class Link {
		private final RectF bounds;
		private final Integer destPageIdx;
		private final String uri;

		Link(RectF bounds, Integer destPageIdx, String uri) {
			this.bounds = bounds;
			this.destPageIdx = destPageIdx;
			this.uri = uri;
		}

		public RectF getBounds() {
			return bounds;
		}

		public Integer getDestPageIdx() {
			return destPageIdx;
		}

		public String getUri() {
			return uri;
		}
	}
}
