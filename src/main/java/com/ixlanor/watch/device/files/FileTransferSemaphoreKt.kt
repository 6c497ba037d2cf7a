/*
 * Supplies the size used when FileTransferSemaphore gets no maxBufferSize.
 */
package com.ixlanor.watch.device.files

const val defaultBufferSize: Int = 512
