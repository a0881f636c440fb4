/*
 * Receives the result of one page request for a BaseListFragment and reports it back, tagged with
 * the page number it was created for.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

/**
 * Hands one page of a BaseListFragment request back to the fragment.
 */
class PageLoadObserver<T> implements rx.Observer<ArrayResult<T>> {
    final BaseListFragment<T> fragment;
    /**
     * The page this request asked for. It is passed back unchanged on both success and failure.
     */
    final int page;

    PageLoadObserver(BaseListFragment<T> fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A known server message is shown; the fragment shows the retry view or row either way.
        ErrorResult error = ErrorParser.parse(fragment.tag, e);
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        }
        fragment.onLoadFailed(page, true);
    }

    @Override
    public void onNext(ArrayResult<T> result) {
        // The whole ArrayResult is handed over. onCompleted does nothing, so the fragment hears of
        // this request only through onNext or onError.
        fragment.onLoadCompleted(page, result);
    }
}
