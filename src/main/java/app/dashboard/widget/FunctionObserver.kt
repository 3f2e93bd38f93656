/*
 * Wraps a lambda as a lifecycle Observer, passing each changed value straight through.
 */
package app.dashboard.widget

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(param: Any?) {
        function(param)
    }
}
