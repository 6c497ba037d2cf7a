package com.ixlanor.watch.provider.usercommunication
