package info.myun.ddhy.Ipay.wxpay;

import java.util.Map;

/**
 * 支付任务：setDataMap 传入参数（"data" 为服务端下发的支付串），toPay 拉起支付
 */
public interface PayTask {

    void setDataMap(Map<String, Object> dataMap);

    void toPay();
}
