/*
 * Receives carrier suggestions for one tracking number. The first match, tagged with the number it
 * was searched for, becomes the fragment's suggestion and its carrier name is shown. An empty list
 * clears the suggestion and the label, and errors are only logged.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Suggestion;

import java.util.List;

class SuggestionSubscriber implements rx.Observer {

    final String number;
    final ShipmentFragment fragment;

    SuggestionSubscriber(ShipmentFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        timber.log.Timber.tag(fragment.tag).d(throwable, "Search suggestion");
    }

    @Override
    public void onNext(Object o) {
        onSuggestionsLoaded((List<Suggestion>) o);
    }

    public void onSuggestionsLoaded(List<Suggestion> suggestions) {
        Suggestion suggestion = null;
        // Only the first result is used; the rest of the list is ignored.
        if (!suggestions.isEmpty()) {
            suggestion = suggestions.get(0);
            suggestion.setNumber(number);
            fragment.showSuggestion(suggestion);
        }
        fragment.suggestion = suggestion;
        fragment.showSuggestion(suggestion);
    }
}
