/*
 * TextView that renders its text as HTML and turns recognized link spans into clickable spans that
 * open through NavigationManager. setText stores the HTML-decoded text and the raw input, then
 * shows the rebuilt spannable. updateClickListener then decides whether a tap toggles between the
 * full text and the stored original.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.utils.ListTagHandler;

import java.util.ArrayList;
import java.util.List;

public class LengthLimitTextView extends TextView{
	
	public enum ExpandMode {Ellipse, Fade, FullScroll};
	private int maxLength = 80;
	private ExpandMode currentMode = ExpandMode.Ellipse;
	private ExpandMode defaultMode = ExpandMode.Ellipse;
	private int previewLength = 10;
	private boolean collapsible = true;
	private CharSequence fullText;
	private SpannableStringBuilder originalText;
	private Context context;
	boolean formatted = false;
	private String urlPattern = "^http://[a-zA-Z]+\\.([0-9_/a-zA-Z\\.-]?[0-9_a-zA-Z\\.-])*((\\.(htm|html|php|asp|net|com|co|cn|gov|info))|/)?$";
	
	public LengthLimitTextView(Context context) {
		this(context,null);
	}
	
	public LengthLimitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setLinksClickable(true);
		setMovementMethod(LinkMovementMethod.getInstance());
		fullText = null;
		originalText = null;
	}
	
	@Override
	public void setText(CharSequence text, BufferType type){
		Spannable spannedText = null;
		// formatted becomes true on the first non-null text and is never reset. Every later
		// non-null call, including those from the click listener, therefore reformats the text and
		// overwrites fullText and originalText. Null text skips this block and goes straight to
		// super.
		if (null == fullText || originalText == null || formatted) {
			if(text != null){
				formatted = true;
				fullText = Html.fromHtml(text.toString());
				originalText = new SpannableStringBuilder(text);
				// With maxLength at Integer.MAX_VALUE no text length exceeds it, so
				// updateClickListener makes the view non-clickable after this call.
				maxLength = Integer.MAX_VALUE;
				spannedText = buildSpannedText(text.toString(), 1);
				text = (CharSequence)(spannedText);
			}
		}
		super.setText(text,type);
		updateClickListener();
	}
	public boolean isLink(String url) {
		boolean ret = false;
		
		if (url != null) {
			// Returns true when the string contains one of the three scheme prefixes, or when its
			// trimmed form matches urlPattern.
			ret = (url.contains("coach://"))||(url.contains("http://www"))||(url.contains("https://")||(url.trim().matches(urlPattern)));
		}
		return ret;
	}
	
	/**
	 * Converts the HTML text to a spannable whose recognised links open through the navigation manager
	 */
	public Spannable buildSpannedText(String text, int mode) {
		// CRLF becomes LF before LF becomes a br tag, so "a\r\nb" gives "a<br />b" with one break
		// rather than two. Tabs become four spaces.
		Spanned spannedText = Html.fromHtml(text.replaceAll("\r\n", "\n").replaceAll("\n", "<br />").replaceAll("\t", "    ").replaceAll("\r", "<br />"),null,new ListTagHandler());
		List<URLSpan> toRemoveList = new ArrayList<URLSpan>();
		final URLSpan[] spans = spannedText.getSpans(0, spannedText.length(), URLSpan.class);
		spannedText.getSpans(0, spannedText.length(), URLSpan.class);
		SpannableString spannableString = new SpannableString(spannedText);
		
		// Every URLSpan is stripped from the copy, and only those passing isLink get a clickable
		// span back over the same range. Other links remain as plain text.
		for (final URLSpan link: spans) {
			spannableString.removeSpan(link);
			if (isLink(link.getURL())) {
				 toRemoveList.add(link);
			}
		}
		for(final URLSpan link: toRemoveList) {
			final int end = spannedText.getSpanEnd(link);
	        final int start = spannedText.getSpanStart(link);
			spannableString.setSpan(new ClickableSpan()
	        {
	                 @Override
	                 public void onClick(View widget)
	                 {
	                	 NavigationManager.forContext(context).handleUrl(link.getURL());
	                 }
	        	}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        this.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return spannableString;
	}
	
	private void updateClickListener(){		
		// Clicks cycle from Ellipse or Fade to FullScroll, which shows the full text. From
		// FullScroll they go back to defaultMode, restoring the original text and scrolling to the
		// top.
		if (fullText != null && fullText.length() > maxLength && collapsible) {
			this.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View view) {
					switch (currentMode) {
						case Ellipse:
						case Fade:
							currentMode = ExpandMode.FullScroll;
							LengthLimitTextView.this.setText(buildSpannedText(fullText.toString(), 1));
							break;		
						default:
							currentMode = defaultMode;
							LengthLimitTextView.this.setText(originalText);
							scrollTo(0, 0);
							break;
					}
					invalidate();
				}
				
			});
			this.setClickable(true);
		} else {
			this.setClickable(false);
		}
	}

}
