package com.valrerio.creater.data;

/**
* @description: Service返回数据，用于与Service返回数据冲突的情形
*/

public interface IWebResult {
}
