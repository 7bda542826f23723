// Stand-in for the barteksc PDF viewer, whose renderer (native Pdfium) can't run here: it opens
// the PDF asset, counts its pages and shows that in place of the pages; a missing asset is logged
// as the real viewer logs it, and the view stays empty.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                String pdf = out.toString("ISO-8859-1");
                if (!pdf.startsWith("%PDF")) {
                    throw new java.io.IOException("not a PDF: " + assetName);
                }
                int pages = 0;
                Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(pdf);
                while (page.find()) {
                    pages++;
                }
                setText(assetName + " (" + pages + (pages == 1 ? " page)" : " pages)"));
            } catch (Exception e) {
                Log.e("PDFView", "load pdf error", e);
            }
        }
    }
}
