/*
 * A WebView whose loadData wraps HTML fragments in a fixed page before loading them. The page has
 * zero margins, a 14px sans-serif font at 20px line height, and white text and links. Strings that
 * already contain an html tag, plain or escaped, are loaded unchanged. Other loading methods are
 * not overridden here and add no wrapping.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    /**
     * Opens the html, head, style and body elements. It only forms a whole page when followed by
     * content and then htmlFooter, which closes body and html.
     */
    private String htmlHeader = "        <html>\n"
                                        + "            <head>\n"
                                        + "              <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
                                        + "              <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                                        + "              <meta http-equiv=\"Content-Style-Type\" content=\"text/css\">\n"
                                        + "              <style type=\"text/css\">\n"
                                        + "                    body {\n"
                                        + "                        margin-top: 0px; margin-bottom: 0px; margin-left: 0px; margin-right: 0px;\n"
                                        + "                        padding: 0;\n"
                                        + "                        font-family: 'Helvetica Light', Helvetica, Arial, sans-serif;\n"
                                        + "                        font-size: 14px;\n"
                                        + "                        font-style: normal;\n"
                                        + "                        font-variant: normal;\n"
                                        + "                        font-weight: 400;\n"
                                        + "                        line-height: 20px;\n"
                                        + "                        color: #ffffff;\n"
                                        + "                    }\n"
                                        + "                    a{color: #ffffff}\n"
                                        + "              </style>\n"
                                        + "            </head>\n"
                                        + "            <body>";

    private String htmlFooter = "</body>\n" + "        </html>\n";


    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, "<p>Hi</p>" becomes htmlHeader + "<p>Hi</p>" + htmlFooter, while
     * "<html><body>x</body></html>" is loaded as it is. The check is case-sensitive, so content
     * containing only "<HTML>" is still wrapped.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Content with an "<html>" tag, or the same tag escaped as "&lt;html&gt;", is taken as a
        // full document and loaded as it is. Null data throws a NullPointerException here.
        if (!data.contains("<html>") && !data.contains("&lt;html&gt;")) {
            // wrap content that is not a full html document in the default header and footer
            data = htmlHeader + data + htmlFooter;
        }



        // loadDataWithBaseURL takes the string as it is, without the percent or base64 encoding
        // that WebView.loadData needs for characters such as '#' and '%'. With a null base URL the
        // page is treated as about:blank.
        super.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }
}
