/*
 * Animator property that reads and writes a TextView's text as an integer, so an integer animation
 * can count the displayed number up or down.
 */
package ellanix;

import android.util.Property;
import android.widget.TextView;

public class TextIntegerProperty extends Property {
    @Override
    public Object get(Object object) {
        return get((TextView) object);
    }

    @Override
    public void set(Object object, Object o) {
        set((TextView) object, (Integer) o);
    }

    public TextIntegerProperty(Class cls, String name) {
        super(cls, name);
    }

    public Integer get(TextView object) {
        String text = object.getText().toString();
        // Empty text reads as 0; any other non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        return "".equals(text) ? 0 : Integer.valueOf(text);
    }

    public void set(TextView object, Integer value) {
        object.setText(value.toString());
    }

}
