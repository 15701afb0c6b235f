/*
 * Shows a banner notice for the first event in the list it is given, downloading the banner images
 * in order before building the view. The constructor copies that event into an EventItem, then
 * loadImage fetches one image at a time through a Volley queue, and each success starts the next
 * request. When all images arrive, or at the first failure, loadCompleted adds one banner row per
 * loaded bitmap to ll_notice. A banner with a link opens that link in a viewer and records the
 * event number.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.melvofen.R;
import cc.melvofen.control.MelvofenLoaingView;
import cc.melvofen.data.EventItem;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.server.gson.GSonLoginRequest.GSonSnsLoginInfo.GSonEventInfo;
import cc.melvofen.util.PLog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

public class NoticeDialog extends MelvofenDialog {
    private static final String TAG = "NoticeDialog";

    View mBtnClose;
    View mBtnDoNotAgain;
    View mContainer;

    /**
     * Pixel width from the dlg_width dimension, used to scale each banner's height.
     */
    private int mDlgWidth;

    /**
     * Holds bitmaps in download order; because the chain stops at the first failure, entry i
     * always belongs to banner i.
     */
    private List<Bitmap> mImageItems = Lists.newArrayList();
    private RequestQueue mRequestQueue;
    private EventItem mEventItem;

    MelvofenLoaingView mLoading;

    public NoticeDialog(Context context, List<GSonEventInfo> eventInfo) {
        super(context);
        mRequestQueue = Volley.newRequestQueue(context);
        mContainer = getLayoutInflater().inflate(R.layout.notice_dlg, getParentView());
        mDlgWidth = context.getResources().getDimensionPixelSize(R.dimen.dlg_width);

        mBtnDoNotAgain = findViewById(R.id.btn_do_not_again);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no events nothing is loaded and dismiss is called before the dialog is shown; when
        // there are several events, only the first is used.
        if(eventInfo == null || eventInfo.isEmpty()) {
            dismiss();
        } else {
            GSonEventInfo event = eventInfo.get(0);
            mEventItem = new EventItem(event.no, event.title, event.start_time, event.end_time);
            for(GSonEventInfo.GSonEventDetail details : event.details) {
                mEventItem.addContents(new EventItem.BannerContents(details.order, details.link, details.image_url));
            }

            mLoading = (MelvofenLoaingView)mContainer.findViewById(R.id.prog_loading);
            hideTitleView();
            mLoading.show();
            // Starts the chain at index 0; an event with no details goes straight to loadCompleted
            // and shows no banners.
            loadImage(0);
        }
    }

    private void loadImage(final int position) {
        List<EventItem.BannerContents> items = mEventItem.getContents();
        // A position equal to the size ends the chain; with 3 banners, loads run for 0, 1 and 2,
        // and the call with 3 completes.
        if(position == items.size()) {
            loadCompleted();
        } else {
            // A width and height of 0 ask Volley not to scale the image, so the full-size bitmap
            // is kept.
            mRequestQueue.add(new ImageRequest(items.get(position).mImageUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            mImageItems.add(response);
                            loadImage(position + 1);
                            PLog.d(TAG, "Volley Image Load Request : [BANNER] onResponse");
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request ends the chain: later banners are never requested, and the
                    // ones already loaded are still shown.
                    loadCompleted();
                    error.printStackTrace();
                    PLog.d(TAG, "Volley Image Load Request : [BANNER] onErrorResponse");
                }
            }));
            PLog.d(TAG, "Volley Image Load Request : [BANNER]");
        }
    }

    private void loadCompleted() {
        mLoading.hide();
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.ll_notice);
        int size = mEventItem.getContents().size();
        for(int index = 0; index < size; index++) {
            makeContents(ll, index);
        }
        ll.invalidate();
    }

    private void makeContents(ViewGroup llNotice, int index) {
        final EventItem.BannerContents banner = mEventItem.getContents().get(index);
        // Banners whose images never loaded are skipped.
        if(index < mImageItems.size()) {
            Bitmap bm = mImageItems.get(index);
            if(bm != null) {
                ViewGroup llBanner = (ViewGroup) View.inflate(this.getContext(), R.layout.banner_item, null);
                ImageView ivBanner = (ImageView) llBanner.findViewById(R.id.ll_banner);
                ivBanner.setImageBitmap(bm);
                Button btnSelect = (Button)llBanner.findViewById(R.id.btn_selector);
                // Without a link the button gets no background and no click listener, so the
                // banner shows no press state and does nothing when tapped.
                if(Strings.isNullOrEmpty(banner.mLinkUrl)) {
                    btnSelect.setBackgroundDrawable(null);
                } else {
                    btnSelect.setBackgroundResource(R.drawable.bg_banner_selector);
                    btnSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLink(banner);
                        }
                    });
                }
                // Keeps the image's aspect ratio at the dialog width; a width of 600 with a
                // 300x150 bitmap gives 600*150/300 = 300 pixels.
                int imageHeight = mDlgWidth * bm.getHeight() / bm.getWidth();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                llNotice.addView(llBanner, lp);
            }
        }
    }

    protected void startLink(EventItem.BannerContents banner) {
        // Saves the event number before leaving, then opens the link with ACTION_VIEW and closes
        // the dialog.
        if(banner != null && !Strings.isNullOrEmpty(banner.mLinkUrl)) {
            MelvofenSettings.INSTANCE.setLastEventNumber(getContext(), mEventItem.getNumber());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(banner.mLinkUrl));
            getContext().startActivity(intent);
            dismiss();
        }
    }

    public void setDoNotAgainListener(View.OnClickListener listener) {
        mBtnDoNotAgain.setOnClickListener(listener);
    }
}
