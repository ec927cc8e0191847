/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package smart

class RepairViewModel : BaseViewModel() {
}
