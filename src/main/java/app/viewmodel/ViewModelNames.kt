/*
 * Names app.ui's AssistantViewModel and ViewModelAction in this package; each alias is that same
 * type.
 */
package app.viewmodel

typealias AppViewModel = app.ui.AssistantViewModel
typealias ViewModelAction = app.ui.ViewModelAction
