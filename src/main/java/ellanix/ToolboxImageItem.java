package ellanix;

/**
 * One image of a CMS item; sizeKey is its size, for example "140*140".
 */
public class ToolboxImageItem {
    public String url;
    public String sizeKey;
}
