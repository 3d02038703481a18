/*
 * Stand-in for pdfium-android's PdfiumCore. That library is Android-native code that cannot load
 * on this host, so the members the PDF viewer calls hand the work to Apache PDFBox: open a
 * document, count its pages, size them at the device's density, render a part of a page into a
 * Bitmap, and read a page's links.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfiumCore {
	private static final String TAG = PdfiumCore.class.getName();

	/** Points per inch of a PDF page. */
	private static final int POINTS_PER_INCH = 72;

	private final int mCurrentDpi;

	public PdfiumCore(Context ctx) {
		mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
	}

	public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
		PdfDocument document = newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
		document.parcelFileDescriptor = fd;
		return document;
	}

	public PdfDocument newDocument(byte[] data, String password) throws IOException {
		return new PdfDocument(Loader.loadPDF(data, password));
	}

	public int getPageCount(PdfDocument doc) {
		return doc.pdDocument.getNumberOfPages();
	}

	/** Checks that the page exists, and returns its index as the page's handle. */
	public long openPage(PdfDocument doc, int pageIndex) {
		doc.pdDocument.getPage(pageIndex);
		return pageIndex;
	}

	/** The page's size in pixels at the device's density. */
	public Size getPageSize(PdfDocument doc, int index) {
		PDRectangle box = doc.pdDocument.getPage(index).getCropBox();
		return new Size((int) (box.getWidth() * mCurrentDpi / POINTS_PER_INCH),
				(int) (box.getHeight() * mCurrentDpi / POINTS_PER_INCH));
	}

	/**
	 * Draws the page scaled to drawSizeX by drawSizeY pixels with its top left corner at (startX,
	 * startY) of the bitmap, on white; what falls outside the bitmap is cut off. The viewer's
	 * renderer thread can still ask for a page after the viewer has disposed of the document and
	 * hands null: then nothing is drawn.
	 */
	public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
			int drawSizeX, int drawSizeY, boolean renderAnnot) {
		if (doc == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.WHITE);
		graphics.clearRect(0, 0, width, height);
		graphics.translate(startX, startY);
		PDRectangle box = doc.pdDocument.getPage(pageIndex).getCropBox();
		PDFRenderer renderer = new PDFRenderer(doc.pdDocument);
		renderer.setAnnotationsFilter(annotation -> renderAnnot);
		try {
			renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / box.getWidth(),
					drawSizeY / box.getHeight());
		} catch (IOException e) {
			Log.e(TAG, "render page " + pageIndex, e);
		}
		graphics.dispose();
		bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
	}

	/** The page's link annotations, with the page each leads to or its URI. */
	public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
		List<PdfDocument.Link> links = new ArrayList<>();
		try {
			for (PDAnnotation annotation : doc.pdDocument.getPage(pageIndex).getAnnotations()) {
				if (!(annotation instanceof PDAnnotationLink)) {
					continue;
				}
				PDAnnotationLink link = (PDAnnotationLink) annotation;
				PDAction action = link.getAction();
				PDDestination destination = action instanceof PDActionGoTo
						? ((PDActionGoTo) action).getDestination() : link.getDestination();
				if (destination instanceof PDNamedDestination) {
					destination = doc.pdDocument.getDocumentCatalog()
							.findNamedDestinationPage((PDNamedDestination) destination);
				}
				Integer destPageIdx = destination instanceof PDPageDestination
						? ((PDPageDestination) destination).retrievePageNumber() : null;
				String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
				PDRectangle r = link.getRectangle();
				links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(),
						r.getUpperRightX(), r.getLowerLeftY()), destPageIdx, uri));
			}
		} catch (IOException e) {
			Log.e(TAG, "links of page " + pageIndex, e);
		}
		return links;
	}

	/** Maps a rectangle in page coordinates to the page drawn as in renderPageBitmap; the viewer passes rotate 0. */
	public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
			int sizeY, int rotate, RectF coords) {
		PDRectangle box = doc.pdDocument.getPage(pageIndex).getCropBox();
		float scaleX = sizeX / box.getWidth();
		float scaleY = sizeY / box.getHeight();
		return new RectF(startX + (coords.left - box.getLowerLeftX()) * scaleX,
				startY + (box.getUpperRightY() - coords.top) * scaleY,
				startX + (coords.right - box.getLowerLeftX()) * scaleX,
				startY + (box.getUpperRightY() - coords.bottom) * scaleY);
	}

	public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
		return new PdfDocument.Meta();
	}

	public void closeDocument(PdfDocument doc) {
		try {
			doc.pdDocument.close();
			if (doc.parcelFileDescriptor != null) {
				doc.parcelFileDescriptor.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "close document", e);
		}
	}
}
