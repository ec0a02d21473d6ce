/*
 * Base for auction-stage fragments that turns live data from two activity-scoped view models into
 * calls on abstract display hooks. onAttach registers eleven stored observers with observeForever
 * on RoomMessageViewModel and AuctionRoomInfoViewModel. Each observer hands its value to a private
 * forward method, which drops nulls and calls the matching hook. onDestroy removes the same eleven
 * instances. Because observeForever ignores the fragment lifecycle, hooks run on every change
 * between attach and destroy, including while the fragment is stopped.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctioneerPage
import app.room.message.viewmodel.RoomMessageViewModel
import app.base.dialog.TrackedFragment
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import app.util.ext.createLazy

abstract class LantaRenAuctionStageAbstractFragment : TrackedFragment() {
  /**
   * Scoped to the host activity, so other fragments of that activity share this instance; it is
   * first read in onAttach after super.onAttach, when requireActivity can succeed.
   */
  val lantaRenViewModel: RoomMessageViewModel by createLazy<RoomMessageViewModel> {
    ViewModelProvider(requireActivity()).get(RoomMessageViewModel::class.java)
  }
  /**
   * Open so a subclass can supply another instance; onAttach and onDestroy both read this
   * property, so an override must return the same object each time for removal to match
   * registration.
   */
  open val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by createLazy<AuctionRoomInfoViewModel> {
    ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
  }
  /**
   * Each observer is kept in a field so onDestroy can pass the identical instance to
   * removeObserver; a fresh lambda there would not match, and the registration would stay.
   */
  val roomObserver: Observer<Room> = Observer<Room> {  v -> forwardRoom(v) }
  val stringSetObserver: Observer<Set<String>> = Observer<Set<String>> {  v -> forwardStringSet(v) }
  val stageStateObserver: Observer<AuctioneerPage> = Observer<AuctioneerPage> {  v -> forwardStageState(v) }
  val typeFObserver: Observer<AuctionedUserPage> = Observer<AuctionedUserPage> {  v -> forwardTypeF(v) }
  val typeCObserver: Observer<AuctionItemsPage> = Observer<AuctionItemsPage> {  v -> forwardTypeC(v) }
  val typeBObserver: Observer<AuctionBoardPage> = Observer<AuctionBoardPage> {  v -> forwardTypeB(v) }
  val typeDObserver: Observer<AuctionResultPage> = Observer<AuctionResultPage> {  v -> forwardTypeD(v) }
  val textObserver: Observer<String> = Observer<String> {  v -> forwardText(v) }
  /**
   * syncToken values reach updateCode, while auctionStatus values on the observer above reach
   * onText.
   */
  val relayTextObserver: Observer<String> = Observer<String> {  v -> forwardString(v) }
  /**
   * Both frame observers take the same event type from different sources: headFrameSelectData goes
   * to onFrameProduct, headFrameUpdateData to showFrameProduct.
   */
  val frameProductObserver: Observer<HeadFrameProductEvent> = Observer<HeadFrameProductEvent> {  v -> forwardFrameProduct(v) }
  val frameEventObserver: Observer<HeadFrameProductEvent> = Observer<HeadFrameProductEvent> {  v -> forwardFrameEvent(v) }
  /**
   * Called from onCreateView with no inflater or container, so the subclass builds the whole
   * layout itself.
   */
  abstract fun createStageView(): View

  abstract fun showRoom(room: Room)

  abstract fun showStringSet(v: Set<String>)

  abstract fun showStageState(state: AuctioneerPage)

  abstract fun showTypeB(v: AuctionBoardPage)

  abstract fun showTypeC(v: AuctionItemsPage)

  abstract fun showTypeD(v: AuctionResultPage)

  abstract fun showTypeF(v: AuctionedUserPage)

  abstract fun onFrameProduct(product: HeadFrameProductEvent)

  abstract fun showFrameProduct(product: HeadFrameProductEvent)

  abstract fun onText(text: String)

  abstract fun updateCode(value: String)

  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return createStageView()
  }

  public override fun onAttach(context: Context) {
    super.onAttach(context)
    // LiveData hands a newly added observer its current value at once if one is set, so hooks can
    // fire here, before createStageView has produced a view.
    lantaRenViewModel.roomData.observeForever(roomObserver)
    auctionRoomInfoViewModel.auctioneerInfo.observeForever(stageStateObserver)
    auctionRoomInfoViewModel.auctionedUserInfo.observeForever(typeFObserver)
    auctionRoomInfoViewModel.auctionItemsInfo.observeForever(typeCObserver)
    auctionRoomInfoViewModel.auctionList.observeForever(typeBObserver)
    auctionRoomInfoViewModel.auctionResultInfo.observeForever(typeDObserver)
    auctionRoomInfoViewModel.auctionStatus.observeForever(textObserver)
    auctionRoomInfoViewModel.syncToken.observeForever(relayTextObserver)
    lantaRenViewModel.tagsData.observeForever(stringSetObserver)
    lantaRenViewModel.headFrameSelectData.observeForever(frameProductObserver)
    lantaRenViewModel.headFrameUpdateData.observeForever(frameEventObserver)
  }

  /**
   * Every forward method follows this pattern: a null value is skipped, so no hook receives null,
   * and a reset to null leaves the last shown state in place.
   */
  private fun forwardString(text: String?) {
    if (text != null) {
        updateCode(text)
    }
  }

  private fun forwardRoom(v: Room?) {
    if (v != null) {
        showRoom(v)
    }
  }

  private fun forwardStringSet(v: Set<String>?) {
    if (v != null) {
        showStringSet(v)
    }
  }

  private fun forwardStageState(state: AuctioneerPage?) {
    if (state != null) {
        showStageState(state)
    }
  }

  private fun forwardTypeF(v: AuctionedUserPage?) {
    if (v != null) {
        showTypeF(v)
    }
  }

  private fun forwardTypeC(v: AuctionItemsPage?) {
    if (v != null) {
        showTypeC(v)
    }
  }

  private fun forwardTypeB(v: AuctionBoardPage?) {
    if (v != null) {
        showTypeB(v)
    }
  }

  private fun forwardTypeD(v: AuctionResultPage?) {
    if (v != null) {
        showTypeD(v)
    }
  }

  private fun forwardText(text: String?) {
    if (text != null) {
        onText(text)
    }
  }

  private fun forwardFrameProduct(product: HeadFrameProductEvent?) {
    if (product != null) {
        onFrameProduct(product)
    }
  }

  private fun forwardFrameEvent(product: HeadFrameProductEvent?) {
    if (product != null) {
        showFrameProduct(product)
    }
  }

  // Removes the observers registered in onAttach
  public override fun onDestroy() {
    // The eleven removals mirror onAttach one for one; an observer added there needs a matching
    // line here, or the view model keeps calling into this fragment after destruction.
    super.onDestroy()
    lantaRenViewModel.roomData.removeObserver(roomObserver)
    auctionRoomInfoViewModel.auctioneerInfo.removeObserver(stageStateObserver)
    auctionRoomInfoViewModel.auctionedUserInfo.removeObserver(typeFObserver)
    auctionRoomInfoViewModel.auctionItemsInfo.removeObserver(typeCObserver)
    auctionRoomInfoViewModel.auctionList.removeObserver(typeBObserver)
    auctionRoomInfoViewModel.auctionResultInfo.removeObserver(typeDObserver)
    auctionRoomInfoViewModel.auctionStatus.removeObserver(textObserver)
    auctionRoomInfoViewModel.syncToken.removeObserver(relayTextObserver)
    lantaRenViewModel.tagsData.removeObserver(stringSetObserver)
    lantaRenViewModel.headFrameSelectData.removeObserver(frameProductObserver)
    lantaRenViewModel.headFrameUpdateData.removeObserver(frameEventObserver)
  }
}
