/*
 * Supplies a ViewPager with one featured-article page per entry in the list handed to the
 * constructor. instantiateItem inflates a page, fills its watermark image through the owning
 * activity's loadDrawable, and sets its title. It then attaches the view to the container and
 * returns that view as the page key, which is why isViewFromObject compares identity and
 * destroyItem removes that same view. Tapping a page opens ArticlesDetailsActivity for its article
 * when the network is available and shows an alert otherwise.
 */
package com.meldatec.coach.app.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.custom.MeldatecWatermarkImageView;

import java.util.ArrayList;
import java.util.List;

class ArticlePagerAdapter extends PagerAdapter {


    /**
     * The constructor replaces this empty list with the caller's list by reference, so getCount
     * and every page read the caller's list directly.
     */
    List<Article> articles = new ArrayList<>();

    LayoutInflater inflater;
    BaseActivity activity;

    public ArticlePagerAdapter(BaseActivity meldatecCoachesActivity, java.util.List<Article> articles) {
        this.articles = articles;
        this.inflater = (LayoutInflater) meldatecCoachesActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.activity = meldatecCoachesActivity;

    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.featured_article_pageritem, container,
                false);

        // Locate the title TextView in the pager item

        TextView txtArtcleTitle = (TextView) itemView.findViewById(R.id.txtarticleFeaturedText);

        // Locate the image view in the pager item
        MeldatecWatermarkImageView imgfeaturedArticleImage = (MeldatecWatermarkImageView)
                itemView.findViewById(R.id.imgfetauredArticleImage);

        // Load the article image for this position into the image view
        final String img = articles.get(position).getArticleImg();
        imgfeaturedArticleImage.setImageDrawable(this.activity.loadDrawable(img));
        // A null title is shown as empty text.
        if (articles.get(position).getTitle() != null)
            txtArtcleTitle.setText(articles.get(position).getTitle());
        else
            txtArtcleTitle.setText("");

        // The listener reads the final position captured here, so each page opens the article it
        // was built for; the network check happens at tap time, not when the page is inflated.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ArticlesDetailsActivity.class);
                    intent.putExtra("articleId", articles.get(position).getId());
                    activity.startActivity(intent);
                } else {
                    DialogHelper dialogHelper = new DialogHelper(activity);
                    dialogHelper.showPlainMessage(activity.getResources().getString(R.string.alert), activity.getResources().getString(R.string.data_no_connection));
                }
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
