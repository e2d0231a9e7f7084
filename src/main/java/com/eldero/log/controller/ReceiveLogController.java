package com.eldero.log.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("interface/logrecord")
public class ReceiveLogController {
}
