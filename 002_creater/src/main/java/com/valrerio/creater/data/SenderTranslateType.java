/*
 * Enumerates five identifier kinds, named for chat account ids and a phone number.
 */
package com.valrerio.creater.data;

public enum SenderTranslateType {
    DingTalkId,
    WeCorpId,
    WeChatId,
    PhoneNo, GovDingAccountId
}
