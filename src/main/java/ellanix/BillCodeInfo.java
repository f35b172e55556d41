package ellanix;

/**
 * A single bill code rule: receiver number, regex matching, and code.
 */
public class BillCodeInfo {

    public String receiver;

    /** 匹配规则的正则表达式,多条规则则用分号(;)分隔 */
    public String[] regexList;

    public String code;

    /** Amount, or the rule's key for rules built with the full constructor. */
    public String amount;
    public String description;
    public String productCode;

    final BillCodeConfig owner;

    public BillCodeInfo(BillCodeConfig owner) {
        this.owner = owner;
    }

    public BillCodeInfo(BillCodeConfig config, String returnNumber, String regex, String content,
            String trafficAmount) {
        this.owner = config;
        this.receiver = returnNumber;
        this.regexList = regex.split(";");
        this.code = content;
        this.amount = trafficAmount;
    }
}
