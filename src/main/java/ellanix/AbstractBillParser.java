/*
 * Base holder for the raw text and pattern lines that bill parsers read.
 */
package ellanix;

public abstract class AbstractBillParser {
    protected String content;
    protected String lines[];

    public AbstractBillParser(String s, String as[]) {
        content = s;
        lines = as;
    }
}
