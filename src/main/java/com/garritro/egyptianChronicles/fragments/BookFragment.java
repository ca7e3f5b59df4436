/*
 * Plays one interactive book. onCreate finds the book for the book_id argument, running
 * LoadBooksTask first if the repository is not loaded, and resumes at the event id that
 * ProgressStore saved, falling back to the default event. updateUIForEvent renders the current
 * event with up to three choice buttons. A click pushes the current event onto eventHistory,
 * switches to the action's target and saves progress. Back pops that stack and start over clears
 * it. book, event and eventHistory are the state every path reads and writes.
 */
package com.garritro.egyptianChronicles.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritro.egyptianChronicles.ProgressStore;
import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.LoadBooksTask;
import com.garritro.egyptianChronicles.activities.AdSupportActivity;
import com.garritro.egyptianChronicles.activities.BookActivity;
import com.garritro.egyptianChronicles.listeners.BooksLoadListener;
import com.garritro.egyptianChronicles.models.Book;
import com.garritro.egyptianChronicles.models.Event;
import com.garritro.egyptianChronicles.models.EventAction;
import com.garritro.egyptianChronicles.data.BookRepository;

import app.util.FileUtil;
import app.util.MailUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A fragment representing a single story.
 */
public class BookFragment extends BaseFragment {
	/**
	 * Set by loadExistingEntry. It stays null if the repository has no book for the id or if
	 * loading throws.
	 */
	private Book book;
	private Event event;

	private LinearLayout actionsPanel;
	private TextView smallTitle;
	private TextView bookTitle;
	private TextView eventText;
	private TextView theEndText;
	private Button action1;
	private Button action2;
	private Button action3;
	private Button startOverButton;
	private Button backButton;

	/**
	 * Events the reader left by choosing an action, newest on top. Its size decides whether Back
	 * is visible and is included in issue reports.
	 */
	private Stack<Event> eventHistory = new Stack<>();

	// Actions without a product id, or whose product is purchased, are shown.
	private boolean isUnlocked(String productId) {
		if (FileUtil.isNullOrEmpty(productId)) {
			return true;
		}
		else {
			return PurchaseManager.isPurchased(productId);
		}
	}

	/**
	 * Reached from onCreate directly or from the LoadBooksTask callback. Errors are logged and
	 * shown instead of thrown, which can leave book set while event is not.
	 */
	private void loadExistingEntry(long bookId) {
		logInfo("Loading existing entry with id: " + bookId);

		try {
			book = BookRepository.getBook(FileUtil.toInt(bookId));

			if (book != null) {
				String currentEventId = ProgressStore.getLastPage(book.getId());
				logInfo("The current event from preferences: " + currentEventId);

				// An id that the book cannot resolve, such as one from an older save, gives null
				// and leads to the default event below.
				event = book.getEvent(currentEventId);

				if (event == null) {
					logWarning("Why was the event we got null? Getting the default event...");
					event = book.getDefaultEvent();
				}
			}
		}
		catch (Exception ex) {
			logException(ex);
			showError("loadBookAndEvent Error: " + ex.getMessage());
		}
		logInfo("Loaded existing entry with id: " + bookId);
	}

	/**
	 * History is cleared first so Back is hidden afterwards. Saving overwrites the stored page
	 * with the default event id.
	 */
	private void startOver() {
		eventHistory.clear();
		event = book.getDefaultEvent();

		updateUI();
		saveProgress();
	}

	/**
	 * Builds a footer with the book id, event id (or NULL when unset) and history depth, and
	 * passes it as the body of a mail for the reader to complete.
	 */
	private void reportIssue() {
		String message = "";

		message += "--------------------\n";
		message += "Data for the developer. Please don't remove.\n";
		message += "Book ID: ";
		message += (book == null) ? "NULL" : book.getId();
		message += "\n";
		message += "Event ID: ";
		message += (event == null) ? "NULL" : event.getId();
		message += "\n";
		message += "Stack size: ";
		message += eventHistory.size();
		message += "\n";
		message += "--------------------\n";

		MailUtil.sendMail(getActivity(), "contact@developer.example", "Egyptian Chronicles - Report an Issue",
                "Describe your issue with the story or app here...\n\n\n" + message);
	}
	/**
	 * Used from the menu only. The start-over button shown at an ending calls startOver without
	 * asking.
	 */
	private void confirmStartOver() {
		new AlertDialog.Builder(getActivity())
				.setTitle("Start Over?")
				.setMessage("Are you sure you want to start this book over from the beginning?")
				.setPositiveButton("Start over", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startOver();
					}
				})
				.setNegativeButton("Nevermind", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// nothing to do here.
					}
				}).show();
	}

	private void scrollToTop() {
		// Found through the activity's view hierarchy, not this fragment's view.
		View scrollView = getActivity().findViewById(R.id.fragment_book__scroll_view);
		scrollView.scrollTo(0, 0);
	}

	private void saveProgress() {
		// Only the current event id is stored per book, not eventHistory. After the fragment is
		// recreated, Back stays hidden until the reader makes a new choice.
		ProgressStore.savePreference(book.getId(), event.getId());
	}

	private void updateUI() {
		// Used after user actions. Passing true also scrolls the story back to the top.
		updateUIForEvent(true);
	}

	/**
	 * isActivityCreated is false only from onCreateView, where scrolling is skipped.
	 */
	private void updateUIForEvent(boolean isActivityCreated) {
		logBeginWithInfo("UpdateUIForEvent", "isActivityCreated: " + isActivityCreated);
		if (event != null) {
			eventText.setText(Html.fromHtml(event.getText()));
			// Identity comparison: the large title shows only when event is the same object the
			// book returns as its default.
			final boolean isTheDefaultEvent = (book.getDefaultEvent() == event);
			// An event with no actions is an ending. The actions panel gives way to the end text
			// and the start-over button.
			final boolean hasNoActions = (event.getActions().size() == 0);

			// Hide all the actions.
			List<Button> buttons = new ArrayList<>();
			// All three buttons are cleared and hidden first, so a button that this event leaves
			// unused or locked keeps no text or visibility from the previous event.
			buttons.add(action1);
			buttons.add(action2);
			buttons.add(action3);
			for (Button button : buttons) {
				button.setText("");
				button.setVisibility(View.GONE);
			}

			smallTitle.setVisibility(isTheDefaultEvent ? View.GONE : View.VISIBLE);
			bookTitle.setVisibility(isTheDefaultEvent ? View.VISIBLE : View.GONE);
			theEndText.setVisibility(hasNoActions ? View.VISIBLE : View.GONE);
			actionsPanel.setVisibility(hasNoActions ? View.GONE : View.VISIBLE);
			startOverButton.setVisibility(hasNoActions ? View.VISIBLE: View.GONE);
			// Back shows while there is an event to return to.
			backButton.setVisibility(eventHistory.size() == 0 ? View.GONE : View.VISIBLE);

			// Show the actions that are needed.
			if (event.getActions().size() != 0) {
				// The action at index l goes to button l. For example, with two actions, action3
				// stays hidden.
				for (int l = 0; l < event.getActions().size(); l++) {
					final EventAction action = event.getActions().get(l);
					Button button = buttons.get(l);

					if (action == null || button == null) {
						// nothing to do
						continue;
					}

					// A locked action leaves its slot hidden, so the visible buttons can have a
					// gap. For example, actions 0 and 2 show while 1 is locked.
					boolean isUnlocked = isUnlocked(action.getProductId());

					if (!isUnlocked) {
						logInfo("User has not purchased '" + action.getProductId() + "'. Not showing action id: " + action.getActionId());
						continue;
					}

					button.setText(action.getButtonText());
					button.setVisibility(View.VISIBLE);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The push comes before the switch so that a failed lookup can be
							// undone by popping the same entry.
							eventHistory.push(event);

							logInfo("Getting event for: " + action.getEventId());
							event = book.getEvent(action.getEventId());
							if (event == null) {
								logWarning("Event is null for id: " + action.getEventId());
								// An id the book does not resolve keeps the reader on this event.
								event = eventHistory.pop();
							}
							updateUI();
							saveProgress();
						}
					});
				}
			}

			if (isActivityCreated) {
				scrollToTop();
			}

			try {
				// The host refreshes its ad after each render. A host of another type makes the
				// cast throw, and that is logged and shown.
				final AdSupportActivity activity = ((AdSupportActivity) getActivity());
				if (activity != null) {
					activity.loadAd();
				}
			}
			catch (ClassCastException ex) {
				logException(ex);
				showError(ex.getMessage());
			}
			catch (Exception ex) {
				logException(ex);
				showError(ex.getMessage());
			}
		}
		else {
			logWarning("UpdateUIForEvent - the event is null!");
		}
		logEnd("UpdateUIForEvent");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logInfo("onActivityResult: " + requestCode + ",5");

		// Request code 5 closes the host when it is a BookActivity. With any other host the cast
		// throws and the exception is only logged.
		if (requestCode == 5) {
			logInfo("Let's finish the activity");
			try {
				final BookActivity activity = ((BookActivity) getActivity());
				logInfo("Parent activity is BookActivity, so let's close it.");
				activity.finish();
			}
			catch (Exception ex) {
				logInfo("Parent activity is *not* BookActivity, so leave it be, but we do need to get the new data");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logInfo("BEGIN onCreate!!!");
		try {
			// A missing book_id key yields 0. Missing arguments throw, and the catch below reports
			// it.
			final long bookId = getArguments().getLong("book_id");

			// When the books are already loaded, book and event are ready before onCreateView
			// fills the views. Otherwise the first render finds no event and the callback below
			// redraws.
			if (BookRepository.areBooksLoaded()) {
				loadExistingEntry(bookId);
			} else {
				// Go load the books, and then call loadExistingEntry.
				new LoadBooksTask().execute(new BooksLoadListener() {
					@Override
					public void onBooksLoaded(Error error) {
						// We've now loaded the books.
						loadExistingEntry(bookId);
						// The view may have been created while the book was still loading.
						if (getView() != null && book != null) {
							// Titles are set here because onCreateView ran while book was still
							// null.
							bookTitle.setText(book.getTitle());
							smallTitle.setText(book.getTitle());
							updateUI();
						}
					}

					@Override
					public Context getContext() {
						// Gives the load task the host activity as its context.
						return getActivity();
					}
				});
			}
		}
		catch (Exception ex) {
			logException(ex);
			showError("onCreate Error: " + ex.getMessage());
		}
		logInfo("END onCreate!!!");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Set the menu resource that will be used for your activity
		inflater.inflate(R.menu.activity_book_actions, menu);
		// allow super to handle it if it wants to.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		
		// Turns on onCreateOptionsMenu so the start-over and report items appear.
		setHasOptionsMenu(true);
		logInfo("onCreateView!!!");
		
        View view = inflater.inflate(R.layout.fragment_book, container, false);

		try {
			smallTitle = view.findViewById(R.id.small_book_title);
			eventText = view.findViewById(R.id.book_event_text);
			action1 = view.findViewById(R.id.book_action1);
			action2 = view.findViewById(R.id.book_action2);
			action3 = view.findViewById(R.id.book_action3);
			actionsPanel = view.findViewById(R.id.book_actions_panel);
			bookTitle = view.findViewById(R.id.book_title);
			theEndText = view.findViewById(R.id.book_the_end);
			startOverButton = view.findViewById(R.id.book_action_start_over);

			// Back button.
			backButton = view.findViewById(R.id.book_action_back);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (eventHistory.size() > 0) {
						event = eventHistory.pop();
						updateUI();
						saveProgress();
					}
				}
			});

			// Start over.
			startOverButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startOver();
				}
			});

			// book is non-null here only when onCreate loaded it synchronously.
			if (book != null) {
				bookTitle.setText(book.getTitle());
				smallTitle.setText(book.getTitle());
			}

			// Renders without scrolling. If event is still null, this only logs a warning.
			updateUIForEvent(false);
		}
		catch (Exception ex) {
			logException(ex);
			showError("loadBookAndEvent Error: " + ex.getMessage());
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		// Start over asks for confirmation, while report bug opens the mail at once. Other ids go
		// to BaseFragment, whose helper sees them first.
		if (id == R.id.action_start_over) {
			confirmStartOver();
			return true;
		}

		if (id == R.id.action_report_bug) {
			reportIssue();
			return true;
		}
		
		// allow parent to handle this
		return super.onOptionsItemSelected(item);		
	}
}
