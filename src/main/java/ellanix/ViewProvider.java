/*
 * Single-method interface for anything that can return a View.
 */
package ellanix;

import android.view.View;

public interface ViewProvider {
    
    public View getView();

}
