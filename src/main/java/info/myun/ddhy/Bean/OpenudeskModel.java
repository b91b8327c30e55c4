package info.myun.ddhy.Bean;

/**
 * openHelper 的参数（客服）
 */
public class OpenudeskModel {
}
