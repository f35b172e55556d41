/*
 * Serializable description of one toolbox material group that travels between screens as an intent
 * extra. The GROUP_TYPE_ constants are string type tags, while the type field holds an int.
 */
package com.daldato.optimizer.module.toolbox;

import java.io.Serializable;

public class MaterialGroupItem implements Serializable {
    public static final String GROUP_TYPE_GAME = "toolbox_type_game";

    public static final String GROUP_TYPE_FOUR_TOPIC = "toolbox_type_four_topic";

    public static final String GROUP_TYPE_BANNER = "toolbox_type_banner";

    public static final String GROUP_TYPE_APPLICATION = "toolbox_type_application";

    public static final String GROUP_TYPE_LIST = "toolbox_app_exchange";

    public long id;

    public long pid;

    public long tid;

    public String title;

    public String description;

    public String imageUrl;

    public String exchangeType;

    public int itemCount;

    public String tabKey;

    public int type;

    public static final String GROUP_TYPE_SINGLE_TOPIC = "toolbox_type_single_topic";

    @Override
    public String toString() {
        // Every field is printed, and null strings show as 'null' between the quotes.
        return "MaterialGroupItem{" + "id=" + id + ", pid=" + pid + ", tid=" + tid + ", title='"
                + title + '\'' + ", description='" + description + '\'' + ", imageUrl='"
                + imageUrl + '\'' + ", exchangeType='" + exchangeType + '\'' + ", itemCount="
                + itemCount + ", tabKey='" + tabKey + '\'' + ", type=" + type + '}';
    }
}
