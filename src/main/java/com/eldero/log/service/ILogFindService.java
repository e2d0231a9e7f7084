package com.eldero.log.service;

/**
 * 日志查询接口，实现根据条件查询对应的日志数据
 */
public interface ILogFindService {

}
