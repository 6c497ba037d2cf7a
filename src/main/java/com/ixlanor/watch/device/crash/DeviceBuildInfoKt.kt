package com.ixlanor.watch.device.crash
