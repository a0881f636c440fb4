/*
 * Lets the user share a product page to Weibo, to a WeChat chat or Moments, or to QQ from a
 * chooser. A chooser click sets shareType and calls prepareShare, which decides which images that
 * target still needs. loadImagesAndShare fetches them off the main thread through
 * ImageLoadOnSubscribe, and ShareImageSubscriber stores the bytes in thumbData and imageData and
 * then calls doShare, which builds and sends the request. Loaded bytes stay in fields until the
 * metadata changes or the fragment is destroyed, so sharing the same item again skips the
 * download. metadata must be set, from arguments or showShareDialog, before any share runs.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.helper.ShareMetadata;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.ImageUtils;
import com.sollalix.wuaizhuishu.util.StringUtils;

import rx.Observable;

import java.io.IOException;

public class ShareFragment extends BaseFragment {

    /**
     * Holds what is shared: title, description, page URL and optional thumbnail and image URIs.
     * Replacing it through showShareDialog resets all loaded bytes.
     */
    private ShareMetadata metadata;
    private android.support.v7.app.AlertDialog shareDialog;

    /**
     * Package-visible so ProgressShowAction can create it and ShareImageSubscriber can hide it. It
     * is null until the first image load.
     */
    LoadingDialog progressDialog;

    /**
     * Holds the target chosen by the last chooser click; it is null after reset.
     */
    ShareType shareType;
    /**
     * Holds the large JPEG used as Weibo's picture, at most 2097152 bytes; it is null until
     * loaded.
     */
    byte[] imageData;
    /**
     * Holds the small JPEG thumbnail used by Weibo and WeChat, at most 32768 bytes. While it is
     * null the default thumbnail is sent instead.
     */
    byte[] thumbData;

    private byte[] defaultThumbData;
    /**
     * Tracks the running image load, if any. It is unsubscribed before a new load starts and on
     * reset.
     */
    private rx.Subscription subscription;

    final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * QQ receives the thumbnail as a URL, so nothing is fetched for it. Weibo fetches whichever of
     * the thumbnail and the large image is still missing, and WeChat needs only the thumbnail.
     */
    final void prepareShare() {
        switch (shareType) {
            case QQ:
                loadImagesAndShare(false, false);
                break;
            case Weibo:
                loadImagesAndShare(thumbData == null, imageData == null);
                break;
            case WeixinFriend:
            case WeixinMoment:
                loadImagesAndShare(thumbData == null, false);
                break;
        }
    }

    /**
     * Sends to the chosen target using whatever image bytes are loaded at that moment. It is
     * called directly or from ShareImageSubscriber.onCompleted.
     */
    final void doShare() {
        switch (shareType) {
            case Weibo:
                shareToWeibo();
                break;
            case QQ:
                shareToQq();
                break;
            case WeixinFriend:
                shareToWeixin(false);
                break;
            case WeixinMoment:
                shareToWeixin(true);
                break;
        }
    }

    /**
     * Sends one Weibo message that combines text, a picture and a web page card. Each image falls
     * back to the bundled default thumbnail when it is not loaded.
     */
    private void shareToWeibo() {
        com.sina.weibo.sdk.api.share.IWeiboShareAPI messageAPI = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        messageAPI.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = getString(R.string.share_weibo_text);
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.imageData = this.imageData != null ? this.imageData : getDefaultThumbData();
        weiboMessage.imageObject = imageObject;

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
        mediaObject.title = StringUtils.truncate(metadata.getTitle(), 512);
        mediaObject.description = StringUtils.truncate(metadata.getDescription(), 1024);
        mediaObject.thumbData = this.thumbData != null ?
                this.thumbData : getDefaultThumbData();
        mediaObject.actionUrl = metadata.getUrl();
        mediaObject.defaultText = metadata.getDescription();
        weiboMessage.mediaObject = mediaObject;

        com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
        // Uses the current time in milliseconds as a transaction id that tells requests apart.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // false: Weibo is missing or did not take the request
        if (!messageAPI.sendRequest(request)) {
            ToastUtils.showToast(R.string.prompt_share_failed);
        }
    }

    /**
     * QQ fetches the thumbnail itself from imageUrl, so no bytes are loaded here. ShareListener
     * reports the outcome as a toast.
     */
    private void shareToQq() {
        com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", StringUtils.truncate(metadata.getTitle(), 45));
        params.putString("summary", StringUtils.truncate(metadata.getDescription(), 60));
        params.putString("targetUrl", metadata.getUrl());
        // Without a thumbnail URI, the imageUrl key is left out of the bundle entirely.
        if (metadata.getThumbUri() != null) {
            params.putString("imageUrl", metadata.getThumbUri().toString());
        }
        tencent.shareToQQ(getActivity(), params, new ShareListener());
    }

    /**
     * Returns defaultThumbData when it is set. Otherwise it decodes the default_thumb drawable and
     * compresses it to JPEG at quality 90, and returns null after logging if compression fails.
     */
    private byte[] getDefaultThumbData() {
        if (defaultThumbData != null) {
            return defaultThumbData;
        }
        Bitmap defaultThumbBitmap = null;
        byte[] data = null;
        try {
            defaultThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_thumb);
            data = ImageUtils.compressBitmap(
                    defaultThumbBitmap, 90, Bitmap.CompressFormat.JPEG);
        } catch (IOException exception) {
            timber.log.Timber.e(exception, exception.getMessage());
        } finally {
            // The decoded bitmap is needed only for compression, so it is recycled whether or not
            // compression succeeded.
            if (defaultThumbBitmap != null) {
                defaultThumbBitmap.recycle();
            }
        }
        return data;
    }

    /**
     * Stores the product in the arguments bundle so that onCreate can rebuild the metadata when
     * the fragment is recreated.
     */
    public static ShareFragment newInstance(Product product) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", product);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a cold source: the image is loaded only when something subscribes, once per
     * subscription.
     */
    private Observable<Object> createImageObservable(final Uri uri, final int width, final int height, final int maxBytes) {
        return Observable.create(new ImageLoadOnSubscribe(this, uri, width, height, maxBytes));
    }

    /**
     * Stops any image load and clears the target, the loaded bytes and the metadata, so bytes from
     * one item are not sent with another.
     */
    private void reset() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
        shareType   = null;
        imageData   = null;
        thumbData   = null;
        defaultThumbData = null;
        metadata    = null;
    }

    /**
     * Each handler holds this fragment and writes shareType before calling prepareShare. The
     * method serves both the inline layout and the dialog's item view.
     */
    private void bindItemClicks(View root) {
        root.findViewById(R.id.item_weibo).setOnClickListener(new WeiboItemClick(this));
        root.findViewById(R.id.item_weixin_friend).setOnClickListener(
                new WeixinFriendItemClick(this));
        root.findViewById(R.id.item_weixin_moment).setOnClickListener(
                new WeixinMomentItemClick(this));
        root.findViewById(R.id.item_qq).setOnClickListener(new QqItemClick(this));
    }

    /**
     * toMoment selects the Moments scene; false sends to a chat. WeChat receives a web page card
     * whose thumbnail falls back to the default.
     */
    private void shareToWeixin(boolean toMoment) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");

        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = metadata.getUrl();

        WXMediaMessage mediaMessage = new WXMediaMessage(webObject);
        mediaMessage.title = StringUtils.truncate(metadata.getTitle(), 512);
        mediaMessage.description = StringUtils.truncate(metadata.getDescription(), 1024);
        mediaMessage.thumbData = thumbData != null ? thumbData : getDefaultThumbData();

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = mediaMessage;
        request.scene = toMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(request);
    }

    /**
     * Sharing waits for the loads to finish. Example: Weibo with nothing loaded calls this with
     * (true, true); the combined stream emits the thumbnail, then the large image, and onCompleted
     * sends the share.
     */
    private void loadImagesAndShare(boolean loadThumb, boolean loadImage) {
        // Nothing is needed, so it shares at once with the bytes already held.
        if (!loadThumb && !loadImage) {
            doShare();
            return;
        }
        // With neither URI set, it shares at once with the default thumbnail.
        if (metadata.getImageUri() == null && metadata.getThumbUri() == null) {
            doShare();
            return;
        }
        // Cancels a load that is still running, so two streams never write the same fields.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Observable<Object> thumbObservable = null;
        if (loadThumb) {
            // Requests a thumbnail that fits in 150 by 150 pixels and 32768 bytes.
            thumbObservable = createImageObservable(metadata.getThumbUri(), 150, 150, 32768);
        }
        Observable<Object> imageObservable = null;
        if (loadImage) {
            // Requests a large image that fits in 440 by 1320 pixels and 2097152 bytes.
            imageObservable = createImageObservable(metadata.getImageUri(), 440, 1320, 2097152);
            if (loadThumb) {
                // concatWith keeps the order, so the thumbnail bytes arrive first;
                // ShareImageSubscriber relies on this to tell the two apart.
                imageObservable = thumbObservable.concatWith(imageObservable);
            }
        } else {
            // Reached only with loadThumb true, because the case where both flags are false
            // returned early.
            imageObservable = thumbObservable;
        }
        // Loading runs on the io scheduler and results arrive on the main thread. bindUntilEvent
        // ends the stream when the fragment is destroyed, and doOnSubscribe shows progress on the
        // subscribing thread as the load starts.
        subscription = imageObservable
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProgressShowAction(this))
                .subscribe(new ShareImageSubscriber(this, loadThumb));
    }

    /**
     * Returns true when WeChat is installed and its supported API level is at least the SDK
     * minimum. Otherwise it shows an install prompt and returns false.
     */
    final boolean isWeixinAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            return true;
        }
        ToastUtils.showToast(R.string.prompt_install_weixin);
        return false;
    }

    /**
     * Blocks while Picasso loads the image, so it runs off the main thread. The image is fitted
     * inside width by height without enlarging and compressed to JPEG at quality 90. While the
     * bytes exceed sizeLimit, both bounds are halved, so an over-limit 440 by 1320 image retries
     * at 220 by 660, then 110 by 330.
     */
    final byte[] compressImageToLimit(Uri uri, int width, int height,
            int sizeLimit) throws IOException {
        Bitmap bitmap = null;
        byte[] result = null;
        try {
            bitmap = com.squareup.picasso.Picasso.with(getActivity())
                    .load(uri)
                    .resize(width, height)
                    .centerInside()
                    .onlyScaleDown()
                    .get();
            result = ImageUtils.compressBitmap(bitmap, 90, Bitmap.CompressFormat.JPEG);
            // Halve the dimensions until the JPEG fits within the size limit
            while (result.length > sizeLimit) {
                width /= 2;
                height /= 2;
                // Each pass resizes the current bitmap in memory rather than loading the URI
                // again.
                bitmap = com.squareup.picasso.PicassoHelper.transformResult(
                        new com.squareup.picasso.Request.Builder(R.drawable.default_thumb)
                                .resize(width, height)
                                .centerCrop()
                                .onlyScaleDown()
                                .build(),
                        bitmap, 0);
                result = ImageUtils.compressBitmap(bitmap, 90, Bitmap.CompressFormat.JPEG);
            }
        } finally {
            // The bitmap is recycled whether the method returns or throws.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Uses the QQ SDK's check for an installed mobile QQ. If QQ is missing, it prompts the user to
     * install it and returns false.
     */
    final boolean isQqAvailable() {

        if (com.tencent.open.utils.SystemUtils.checkMobileQQ(getActivity())) {
            return true;
        }

        ToastUtils.showToast(R.string.prompt_install_qq);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inline layout uses the same item ids as the dialog's view, so one binding method
        // serves both.
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        bindItemClicks(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metadata is built here only for fragments made with newInstance; otherwise
        // showShareDialog or showProduct must supply it.
        if (getArguments() != null) {
            metadata = ShareMetadata.create(
                    (Product) getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ITEM"),
                    getShareConfig());
        }
    }

    /**
     * A null argument throws IllegalStateException. Calling again with the same instance keeps the
     * dialog and the loaded bytes, while a different instance, even with equal content, triggers
     * reset.
     */
    public void showShareDialog(ShareMetadata metadata) {
        if (metadata == null) {
            throw new IllegalStateException("metadata not set");
        }
        if (this.metadata != metadata) {
            reset();
            this.metadata = metadata;
        }
        // The dialog is built once and kept until onDestroyView clears it.
        if (shareDialog == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            TextView titleView = (TextView) inflater.inflate(R.layout.dialog_title, null);
            titleView.setText(R.string.title_share);
            View shareItemsView = inflater.inflate(R.layout.view_share_item, null);
            bindItemClicks(shareItemsView);
            shareDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setCustomTitle(titleView)
                    .setView(shareItemsView)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
        // Avoids calling show on a dialog that is already on screen.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    public void showProduct(Product product) {
        showShareDialog(ShareMetadata.create(product, getShareConfig()));
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are dismissed and dropped along with the view; ProgressShowAction and
        // showShareDialog create new ones when they are needed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (shareDialog != null) {
            dismissShareDialog();
            shareDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any running load and clears the share state before destruction.
        reset();
        super.onDestroy();
    }

    /**
     * The image size shared pictures are made for: this device's large-image level.
     */
    Image.LargeLevel getShareConfig() {
        return getLargeLevel();
    }
}
