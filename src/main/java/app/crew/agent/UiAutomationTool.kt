/*
 * The "ui" tool: reads what is on the screen and acts on it through ClawAccessibilityService,
 * which the user enables in the accessibility settings: it presses the element showing a text,
 * types into a text field, and goes back or home.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.tools.ClawAccessibilityService
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Every action first reads ClawAccessibilityService.instance, which is null while the service is
 * not connected. All screen access goes through the root returned by that service's screenRoot().
 */
class UiAutomationTool(val context: Context) : Tool {
    override val name = "ui"
    override val description = "Read and operate the screen (needs the accessibility service). " +
        "Actions: 'read_screen', 'click' (the element showing text), 'type' (text into a field), 'back' or 'home'."
    /**
     * Only action is required by the schema. resolve itself enforces text for click and type.
     * field is optional and is read only by type.
     */
    override val parameters = toolSchema(
        listOf("read_screen", "click", "type", "back", "home"),
        "text" to "string: The text of the element to click, or the text to type.",
        "field" to "string: For type: the text or hint of the field; the focused (else the first) field by default.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        // The check runs before any action, so even back and home fail while the service is off.
        val service = ClawAccessibilityService.instance
            ?: return ErrorResult("The accessibility service is not enabled. Ask the user to turn on MobileClaw in Settings → Accessibility.")
        return when (action) {
            "back", "home" -> {
                // back and home are global actions: they need no node and work whatever is on
                // screen. The boolean result from performGlobalAction picks success or error.
                val global = if (action == "back") AccessibilityService.GLOBAL_ACTION_BACK else AccessibilityService.GLOBAL_ACTION_HOME
                if (service.performGlobalAction(global)) SuccessResult("Pressed $action.") else ErrorResult("Could not press $action.")
            }
            "read_screen" -> {
                // screenRoot() can return null, for example when no window content is available.
                // Every screen-reading action checks it.
                val root = service.screenRoot() ?: return ErrorResult("No window content is available.")
                // read_screen returns a JSON array of the labelled nodes in pre-order. Nodes with
                // neither text nor description are dropped. A button showing "OK" becomes
                // {"text":"OK","class":"android.widget.Button","clickable":true,"editable":false}.
                SuccessResult(JsonArray(nodes(root).mapNotNull(::describe).toList()).toString())
            }
            "click" -> {
                val text = params.text("text") ?: return ErrorResult("Missing required parameter: text")
                val root = service.screenRoot() ?: return ErrorResult("No window content is available.")
                // The sequence is lazy, so the walk stops at the first node that shows the text
                // and has a clickable self or ancestor. Matching is a case-insensitive substring,
                // so "save" also matches "Save as". A match with no clickable ancestor is skipped
                // and the search goes on.
                val target = nodes(root).filter { shows(it, text) }.firstNotNullOfOrNull { clickable(it) }
                    ?: return ErrorResult("No clickable element shows \"$text\".")
                // The click goes to the clickable ancestor, which may be a container larger than
                // the node whose text matched.
                if (target.performAction(AccessibilityNodeInfo.ACTION_CLICK)) SuccessResult("Clicked \"$text\".")
                else ErrorResult("Clicking \"$text\" failed.")
            }
            "type" -> {
                val text = params.text("text") ?: return ErrorResult("Missing required parameter: text")
                val root = service.screenRoot() ?: return ErrorResult("No window content is available.")
                val field = params.text("field")
                // fields is a lazy sequence. With no field given it is walked up to twice: once
                // for a focused field, then again for the first one.
                val fields = nodes(root).filter { it.isEditable }
                // With field given, a text field matches when its text, description or hint
                // contains field, ignoring case. Without field, the focused editable node wins,
                // else the first editable node in pre-order.
                val target = if (field != null) fields.firstOrNull { shows(it, field) || it.hintText?.contains(field, true) == true }
                    else fields.firstOrNull { it.isFocused } ?: fields.firstOrNull()
                target ?: return ErrorResult(if (field != null) "No text field shows \"$field\"." else "The screen has no text field.")
                // ACTION_SET_TEXT sets the field's whole text to text. It does not insert at the
                // cursor.
                val args = Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text) }
                if (target.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)) SuccessResult("Typed \"$text\".")
                else ErrorResult("Typing into the field failed.")
            }
            else -> ErrorResult("Unknown action: $action. Must be 'read_screen', 'click', 'type', 'back' or 'home'.")
        }
    }

    /** The node and all below it, in screen order. */
    private fun nodes(root: AccessibilityNodeInfo): Sequence<AccessibilityNodeInfo> = sequence {
        // Pre-order: a parent is yielded before its children, and children are visited in index
        // order.
        yield(root)
        // getChild can return null; such children are skipped. The recursion goes as deep as the
        // node tree.
        for (i in 0 until root.childCount) root.getChild(i)?.let { yieldAll(nodes(it)) }
    }

    /**
     * text is checked first, then contentDescription. Either one containing the query, ignoring
     * case, counts as shown.
     */
    private fun shows(node: AccessibilityNodeInfo, text: String): Boolean =
        listOfNotNull(node.text, node.contentDescription).any { it.contains(text, ignoreCase = true) }

    /** The node, or its nearest ancestor, that takes clicks. */
    private fun clickable(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        var current: AccessibilityNodeInfo? = node
        // The loop climbs parent links until it reaches a clickable node. It returns null when no
        // node up to the root takes clicks.
        while (current != null && !current.isClickable) current = current.parent
        return current
    }

    /** A node that shows a text or a description, as the model reads it. */
    private fun describe(node: AccessibilityNodeInfo): JsonObject? {
        // text takes precedence over contentDescription. A node with blank text therefore gets
        // null here even when its description is not blank.
        val label = node.text?.toString() ?: node.contentDescription?.toString()
        if (label.isNullOrBlank()) return null
        return buildJsonObject {
            put("text", label)
            // An unknown class name is reported as "", so every entry has the same four keys.
            put("class", node.className?.toString() ?: "")
            put("clickable", node.isClickable)
            put("editable", node.isEditable)
        }
    }
}
