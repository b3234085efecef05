/*
 * Sends a picked file as a chat message. It first stores the user's caption, then sends either an
 * image as base64 content blocks or a non-image file's text appended to the caption. Every
 * exception but a cancellation is caught and shown through showError instead of being thrown to
 * the caller.
 */
package app.chat2

suspend fun loadAttachment(caption: String, viewModel: ChatViewModel, mimeType: String, uri: android.net.Uri) {
    try {
        // A blank caption is replaced by a placeholder for the stored and saved message.
        val finalCaption = if (caption.isBlank()) "[Attachment]" else caption
        val userMsg = ai.daldedor.mobileclaw.data.model.ChatMessage(id = java.util.UUID.randomUUID().toString(), role = ai.daldedor.mobileclaw.data.model.MessageRole.USER, content = finalCaption, timestamp = System.currentTimeMillis(), conversationId = viewModel.conversationId)
        viewModel.saveMessage(finalCaption)
        viewModel.chatDao.insert(viewModel.toEntity(userMsg))
        val isImage = mimeType.startsWith("image/")
        if (isImage) {
            val stream = viewModel.context.contentResolver.openInputStream(uri)
            val bytes = stream?.use { it.readBytes() }
            if (bytes == null) {
                viewModel.showError("Failed to read image file.")
                return
            }
            // NO_WRAP keeps the base64 text on one line with no inserted newlines.
            val b64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
            // The media type is chosen by substring. For example, "image/x-png" becomes
            // "image/png", and any type not matched, such as "image/heic", becomes "image/jpeg".
            val mt = when { mimeType.contains("png") -> "image/png"; mimeType.contains("gif") -> "image/gif"; mimeType.contains("webp") -> "image/webp"; else -> "image/jpeg" }
            val blocks = buildList {
                // This uses the raw caption, so a blank caption sends only the image block and not
                // the placeholder.
                if (caption.isNotBlank()) add(ai.daldedor.mobileclaw.data.model.ContentBlock.TextBlock(caption))
                add(ai.daldedor.mobileclaw.data.model.ContentBlock.ImageBlock(source = ai.daldedor.mobileclaw.data.model.ImageSource(mediaType = mt, data = b64)))
            }
            viewModel.sendContent(ai.daldedor.mobileclaw.data.model.ClaudeContent.ContentList(blocks))
        } else {
            val stream = viewModel.context.contentResolver.openInputStream(uri)
            val text = stream?.bufferedReader()?.use { it.readText() }
            stream?.close()
            // With caption "see" and file text "a", the sent text is "see", a blank line, the
            // file-content marker line, then "a". If the stream cannot be opened, only the caption
            // is sent.
            viewModel.sendText(if (text != null) "$finalCaption\n\n--- File content ---\n$text" else finalCaption)
        }
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Exception) {
        viewModel.showError("Error processing attachment: ${e.message}")
    }
}
