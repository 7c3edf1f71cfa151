package com.meldatec.coach.app.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.meldatec.coach.utils.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Html passes the tags it does not handle to this handler. ul, ol and li are turned into bullet
 * and margin spans, and tagStack depth gives the nesting level.
 */
public class ListTagHandler implements Html.TagHandler {

    Stack<String> tagStack = new Stack<>();
    Stack<Integer> orderedIndexStack = new Stack<>();

    /**
     * Handles the list tags (ul, ol and li) that Html does not support
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                // Open, push onto the tag stack
                tagStack.push(tag);
            } else {
                // Close, pop the tag
                tagStack.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                // Open, push onto the tag stack
                tagStack.push(tag);
                // Each ol gets its own counter starting at 1, so nested ordered lists are numbered
                // independently.
                orderedIndexStack.push(1).toString();
            } else {
                // Close, pop the tag
                tagStack.pop();
                orderedIndexStack.pop().toString();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Starts every item on a new line.
                if ((output.length() > 0)
                        && (output.charAt(output.length() - 1) != '\n')) {
                    output.append("\n");
                }
                // What parent list am I in?
                String parentList = tagStack.peek();

                if (parentList.equalsIgnoreCase("ol")) {
                    // The marker records where the item starts. The spans are applied when the
                    // item closes.
                    insertMarker(output, new OrderedListTag());
                    output.append(orderedIndexStack.peek().toString()
                            + ". ");
                    // Increment the value of the current index.
                    int index = orderedIndexStack.pop();
                    index++;
                    orderedIndexStack.push(index);

                } else if (parentList.equalsIgnoreCase("ul")) {
                    insertMarker(output, new UnorderedListTag());
                }
            } else {
                // Closing the list item. Figure out what kind of list it was

                String parentList = tagStack.peek();

                if (parentList.equalsIgnoreCase("ul")) {

                    if ((output.length() > 0)
                            && (output.charAt(output.length() - 1) != '\n')) {
                        output.append("\n");
                    }
                    
                    // Nested unordered lists?
                    int marginLeft = 10;	
					// At the top level the bullet gap is 10 with no extra margin. Nested levels
					// shift the bullet left by BULLET_SPAN's leading margin, and from depth 3 by
					// another 20 per level. The LeadingMarginSpan indents 20 per level beyond the
					// first.
					if (tagStack.size() > 1) {
						marginLeft = 10 - BULLET_SPAN.getLeadingMargin(true);
						// Handle 3 or more levels of unordered lists
						if (tagStack.size() > 2) {
							marginLeft -= (tagStack.size() - 2) * 20;
						}
					}
					// Add the bullet span to unordered list
					applySpans(output, UnorderedListTag.class,
							new LeadingMarginSpan.Standard((tagStack.size() - 1) * 20), new BulletSpan(marginLeft));
                } else if (parentList.equalsIgnoreCase("ol")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

					// Nested ordered lists?
					int marginLeft = (tagStack.size() - 1) * 20;
                    // Handle 3 or more levels of ordered lists
                    if (tagStack.size() > 2) {
                        // Depth 1 gives margin 0 and depth 2 gives 20. Depth 3 gives 40 - 20 = 20,
                        // so deeper ordered lists stay at 20.
                        marginLeft -= (tagStack.size() - 2) * 20;
                    }

                    applySpans(output, OrderedListTag.class,
                            new LeadingMarginSpan.Standard(marginLeft));
                }
            }

        } else if (opening) {
            // Handle unsupported tag. Just for future change debug.
            Log.d("TagHandler", "Found an unsupported tag " + tag);
        }
    }

    private static void insertMarker(Editable text, Object marker) {
        int len = text.length();
        // SPAN_MARK_MARK keeps the zero-length marker at its offset when text is appended there,
        // so it stays at the start of the item.
        text.setSpan(marker, len, len, Spanned.SPAN_MARK_MARK);
    }

    private static void applySpans(Editable text, Class<?> markerClass, Object... spans) {
        int end = text.length();
        // The most recent marker of this class belongs to the item being closed. It is removed so
        // that later items cannot pick it up.
        Object obj = findLastSpan((Spanned) text, markerClass);
        int start = text.getSpanStart(obj);

        text.removeSpan(obj);

        // Empty items get no spans.
        if (start != end) {
            for (Object span : spans) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length == 0) {
            return null;
        }

        return spans[spans.length - 1];
    }

    private static final BulletSpan BULLET_SPAN = new BulletSpan(10);

    // Markers for the start of list items
    private static class OrderedListTag {
    }
    private static class UnorderedListTag {
    }
}
