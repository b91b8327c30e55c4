package info.myun.ddhy.ui.main;

/**
 * 启动 MainActivity 时由 extra "action" 带入的本地动作
 */
public enum MainAction {
    /** 打开充值 */
    CHARGE,
    /** 打开聊天，extras: fromId、toId、title */
    CHAT
}
