// Stand-in for the helper library's callback interfaces.
package com.helper.callback;

import android.view.View;

public class Response {
    public interface OnClickListener {
        void onItemClicked(View view, Object o);
    }

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }
}
