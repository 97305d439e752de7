/*
 * Shows the saved cards screen. On view creation it sets the app bar, wires the list and buttons,
 * and starts observing the shared AccountViewModel's card list. Only after that does it ask the
 * view model to load the cards. Each emitted list switches the screen between the card list with
 * its add button and an error view. Both the add button and the error view's action open the card
 * form, and a card's Remove click asks the view model to delete that card by id.
 */
package com.ralvilix.mns.fragment.account.card

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R

import kotlinx.android.synthetic.main.fragment_saved_cards.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SavedCardsFragment : FragmentWithAppBar(R.layout.fragment_saved_cards) {
  /**
   * sharedViewModel scopes the view model to the host activity, so the card list is shared with
   * other fragments there.
   */
  private val accountViewModel: AccountViewModel by sharedViewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setAppBarTitle(resources.getString(R.string.saved_cards))
    enableBackButton(true)

    initViews()
    subscribeData()
    accountViewModel.getSavedCards()
  }

  private fun initViews() {
    cardListView.build(::onCardSelected)
    addNewCard.setOnClickListener {
      openCardForm()
    }

    errorView.bindData {
      openCardForm()
    }
  }

  private fun subscribeData() {
    accountViewModel.cardList.observe(viewLifecycleOwner) { cards ->
      if (cards.isNotEmpty()) {
        cardListView.submitList(cards)
        addNewCard.show()
        cardListView.show()
        errorView.gone()
      } else {
        addNewCard.gone()
        cardListView.gone()
        errorView.show()
      }
      // The list is submitted again after either branch, so an empty result also clears the
      // adapter.
      cardListView.submitList(cards)
    }
  }

  private fun onCardSelected(card: Card) {
    when (card.cardClick) {
      CardClick.Remove -> {
        accountViewModel.deleteCard(card.id)
      }
      else -> Unit
    }
  }

  private fun openCardForm() {
    findNavController().navigate(SavedCardsFragmentDirections.actionSavedCardsFragmentToCardFormFragment())
  }
}
