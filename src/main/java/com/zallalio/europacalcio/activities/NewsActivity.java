/*
 * Drives the news screen, a ViewPager whose page 0 lists sections and whose page 1 shows either a
 * section's news list or one open article. Startup reads a SavedState, loadSections rebuilds the
 * menu and loadRequest asks for the first section; server replies come back through handleResponse
 * to handleSectionsZone, showNewsResponse, openNews or showNews. The cache, query history, menu
 * state and open news id are static, so they outlive this Activity instance. Each handler
 * refetches after a failure and, once retryCount passes 2, asks the user in a dialog instead.
 */
package com.zallalio.europacalcio.activities;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.list.ListItem;
import com.zallalio.europacalcio.list.ListState;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.RequestType;
import com.zallalio.europacalcio.model.SavedState;
import com.zallalio.europacalcio.model.Section;
import com.zallalio.utils.MessageDialog;
import com.zallalio.utils.FormatUtils;
import com.zallalio.utils.SettingsStore;
import com.zallalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

public class NewsActivity extends BaseActivity {

	/**
	 * Recently requested sections, newest on top; loadRequest keeps at most five distinct entries
	 * and onBackPressed pops them to go back.
	 */
	private static final Stack<NewsRequest> history = new Stack<NewsRequest>();
	/**
	 * Holds what the pages draw: menu items, the current query, the news list, the selected
	 * article, and a loading flag that showNews sets while an article is open.
	 */
	static final ListState menu = new ListState();
	private static ListItem homeItem;
	/**
	 * Id of the article being shown; navigateToPage clears it when the list is shown again, and
	 * onSaveInstanceState stores it.
	 */
	static String newsId;
	/**
	 * Cache of sections, fetched pages and read articles; it must be non-null when initialize
	 * calls loadSections, and saveAndFinish persists a trimmed copy of it.
	 */
	static SavedState saveBean;

	/**
	 * False when the screen was started without a network; the first loadRequest that then finds a
	 * network discards the cache and refetches sections.
	 */
	private boolean wasOnline;
	/**
	 * True from the start of a news-list request until showNewsResponse finishes or the request is
	 * given up offline.
	 */
	boolean loading;
	ImageButton menuLeftButton;
	ImageButton menuRightButton;
	ViewPager viewPager;
	NewsPagerAdapter pagerAdapter;
	ImageButton addSectionButton;
	ImageButton nextButton;
	ImageButton backButton;
	ImageButton shareButton;
	/**
	 * Next free menu position after the zone-0 sections and the user tags; loadSections counts
	 * every tag here, even ones too short to be added.
	 */
	int sectionCount;
	/**
	 * Page number of the pending news request, reused by showNewsResponse when it retries.
	 */
	int pageToLoad;
	int newsIndex;
	private final OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this);

	public static ListState getController() {
		return menu;
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		setContentView(R.layout.news);
		try {
			// When opened from a link, the id comes from its id query parameter; with no data URI
			// the lookup throws and the static value from before stays.
			newsId = getIntent().getData().getQueryParameter("id");
		} catch (Exception e) {
		}
		homeItem = new ListItem(R.string.home, "", getString(R.string.home), "assets://home.png", "",
				new ShowAllClickListener(this), null);
		// Dialog for adding a user tag; its text field is made visible and its OK button goes to
		// AddTagClickListener with the dialog.
		final MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.add_section,
				R.string.add_section_desc);
		dialog.setLeftButton(R.string.ok, new AddTagClickListener(this, dialog), false);
		dialog.setMiddleButton(R.string.cancel, null);
		dialog.getEditText().setVisibility(View.VISIBLE);

		menuLeftButton = (ImageButton) findViewById(R.id.btMenuLeft);
		menuLeftButton.setVisibility(View.VISIBLE);
		menuLeftButton.setOnClickListener(new ShowFirstTabListener(this));
		menuRightButton = (ImageButton) findViewById(R.id.btMenuRight);
		menuRightButton.setVisibility(View.VISIBLE);
		menuRightButton.setOnClickListener(new ShowThirdTabListener(this));
		addSectionButton = (ImageButton) findViewById(R.id.btAddSection);
		addSectionButton.setVisibility(View.GONE);
		addSectionButton.setOnClickListener(new ClearSearchDialogListener(this, dialog));
		nextButton = (ImageButton) findViewById(R.id.btNext);
		nextButton.setVisibility(View.GONE);
		nextButton.setOnClickListener(new NewsTabClickListener(this));
		backButton = (ImageButton) findViewById(R.id.btBack);
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new NewsBackClickListener(this));
		shareButton = (ImageButton) findViewById(R.id.btShare);
		shareButton.setVisibility(View.GONE);
		shareButton.setOnClickListener(new ShareNewsClickListener(this));
		menu.setClickListener(new SearchClickListener(this));
		menu.setItemClickListener(new NewsItemClickListener(this));
		menu.setRefreshListener(new SectionRefreshCallback(this));
		menu.setScrollListener(new NewsScrollListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new NewsPagerAdapter(getCurrentActivity());
		viewPager.setAdapter(pagerAdapter);
		// The news list page is shown first.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(pageChangeListener);

		wasOnline = getIntent().getBooleanExtra("wasOnline", false);
		// A fresh start takes the cache from the launching intent; a recreated Activity takes it
		// from its own bundle, under the key onSaveInstanceState writes.
		if (savedInstanceState == null) {
			saveBean = (SavedState) getIntent().getSerializableExtra("saveBean");
		} else {
			saveBean = (SavedState) savedInstanceState.getSerializable("saveBean");
		}
		// Draws the menu from the cached sections; through loadRequest this either shows the first
		// section's list or, if the network is now up, refetches everything.
		loadSections(saveBean.getSections());
		ready = true;
	}

	@Override
	public void onBackPressed() {
		// Checked in order: on the menu page with no history the cache is saved and the screen
		// closes; from any page other than 1 the list page returns; with an article open it is
		// closed; otherwise the previous section in history is reloaded.
		if (viewPager.getCurrentItem() == 0 && history.empty()) {
			saveAndFinish();
		} else if (viewPager.getCurrentItem() != 1) {
			showPage(1);
		} else if (menu.isLoading()) {
			menu.setLoading(false);
			showPage(1);
		} else {
			// The top of the stack is normally the section now shown, so it is dropped before
			// popping the one before it.
			if (!history.empty() && history.peek().equals(menu.getQuery())) {
				history.remove(menu.getQuery());
			}
			if (!history.empty()) {
				loadRequest(history.pop(), false);
			} else {
				// With no earlier section it goes to the menu page, where the next back press
				// closes the screen.
				viewPager.setCurrentItem(0, true);
				ToastUtils.showToast(getCurrentActivity(), R.string.back_again_to_exit);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Feeds the listener a settled scroll at offset 0 on the current page, so it repeats its
		// handling of a finished page change under the new configuration.
		pageChangeListener.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Not on the serial executor: the fetches that it waits for run there.
		new RestoreStateTask(this, savedInstanceState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// initialize reads back only the saveBean key; the other keys hold the page, query and
			// article for the restore task.
			outState.putInt("currentItem", viewPager.getCurrentItem());
			outState.putSerializable("lastHistory", menu.getQuery());
			outState.putString("lastNewsId", newsId);
			outState.putSerializable("saveBean", saveBean);
		}
	}

	@Override
	protected void handleResponse(RequestType requestType, Serializable response, boolean fromService) {
		// A null request type is ignored.
		if (requestType != null) {
			switch (requestType) {
			case SECTIONS_ZONE:
				handleSectionsZone((NewsResponse) response);
				break;
			case NEWS:
			case CUSTOM_NEWS:
				showNewsResponse((NewsResponse) response);
				break;
			case VIEW_NEWS:
				// A VIEW_NEWS message from a link in an article carries only the news id; the
				// server's answer carries the full NewsItem.
				if (fromService) {
					openNews((String) response);
				} else {
					showNews((NewsItem) response);
				}
				break;
			default:
				super.handleResponse(requestType, response, fromService);
			}
		}
	}

	void addSectionItem(int position, final String section, boolean loadNews) {
		// User tags are shown with a trailing " *" in both texts and take their menu position as
		// id, which is what the delete listener receives.
		menu.getFeaturedItems().add(
				new ListItem(position, section + " *", section + " *", "", "", new SearchTermClickListener(this,
						section), new DeleteSectionLongClickListener(this, position, section)));
		// Page 0 redraws the menu so the new item appears.
		pagerAdapter.getPage(0).update();
		if (loadNews) {
			// The tag is requested as a custom section.
			loadRequest(new NewsRequest(section, true, true), false);
		}
	}

	/**
	 * Matches the item's subtitle to id ignoring case; with no match it returns a blank ListItem
	 * rather than null.
	 */
	ListItem findMenuItem(String id) {
		for (ListItem listItem : menu.getFeaturedItems()) {
			if (listItem.getSubtitle() != null && listItem.getSubtitle().equalsIgnoreCase(id)) {
				return listItem;
			}
		}
		return new ListItem();
	}

	void loadRequest(final NewsRequest request, boolean forceUpdate) {
		// A screen started offline that now has a network throws away the cache and menu and
		// refetches sections; the request itself is dropped, since loadSections later requests the
		// first section.
		if (!wasOnline && apiClient.isNetworkAvailable()) {
			wasOnline = true;
			menu.getFeaturedItems().clear();
			menu.getOtherItems().clear();
			menu.getFeaturedItems().add(homeItem);
			saveBean = new SavedState();
			showLoading(true);
			retryCount = 0;
			apiClient.fetchSections();
		} else if (request != null) {
			boolean sameQuery = request.equals(menu.getQuery());
			if (!sameQuery) {
				// History holds a plain copy, so equals-based removal drops any older entry for
				// the same section before the copy goes on top.
				NewsRequest temp = new NewsRequest(request.getId(), request.isCustom(), request.isLeft());
				if (history.contains(temp)) {
					history.remove(temp);
				}
				history.push(temp);
				// Index 0 is the bottom of the Stack, so a sixth push evicts the oldest entry.
				if (history.size() > 5) {
					history.remove(0);
				}
			}
			menu.setQuery(request);
			loading = true;
			retryCount = 0;
			pageToLoad = 0;
			NewsResponse existingNews = saveBean.getNewsBySection().get(request.getId());
			// Scarica le notizie se la sezione non è in memoria oppure se, forzando l'aggiornamento,
			// ne ho meno di quelle dichiarate dal server
			if (existingNews == null || (forceUpdate && existingNews.getRecordCount() > existingNews.getNews().size())) {
				if (apiClient.isNetworkAvailable()) { // Se sono online...
					if (existingNews != null) {
						// Continues after the last page held: a cached currentPage of 2 with 40 of
						// 55 records asks for page 3, and an uncached section starts at page 0.
						pageToLoad = existingNews.getCurrentPage() + 1;
					}
					showLoading(true);
					if (request.isCustom()) {
						apiClient.fetchCustomNews(request.getId(), pageToLoad);
					} else {
						apiClient.fetchNews(request.getId(), pageToLoad);
					}
				} else {
					ToastUtils.showToast(getCurrentActivity(), R.string.connection_down);
					loading = false;
				}
			} else {
				loading = false;
				// A cached section is redrawn only when it differs from the one shown; otherwise
				// only the open article is closed, and the end-of-list trigger (forceUpdate) leaves
				// the pager where it is.
				if (sameQuery == false) {
					showNewsResponse(saveBean.getNewsBySection().get(request.getId()));
				} else if (!forceUpdate && viewPager.getCurrentItem() != 1) {
					menu.setLoading(false);
					showPage(1); // Leva la notizia singola
				}
			}
		} else {
			// A null request returns to the menu page.
			viewPager.setCurrentItem(0, true);
		}
	}

	void showNewsResponse(NewsResponse response) {
		try {
			newsIndex = 0;
			List<NewsItem> listaNews = response.getNews();
			// A missing list is turned into an exception so it takes the retry path below.
			if (listaNews == null) {
				throw new NullPointerException();
			}
			boolean ricaricaDaServer = true;
			// The first response for the current section is cached as is; a newer page is appended
			// to the cached one and shown without the reload flag; a page no newer than the cache
			// leaves the cache untouched while the response's own list is shown.
			if (saveBean.getNewsBySection().containsKey(menu.getQuery().getId()) == false) {
				saveBean.getNewsBySection().put(menu.getQuery().getId(), response);
			} else {
				NewsResponse temp = saveBean.getNewsBySection().get(menu.getQuery().getId());
				if (response.getCurrentPage() > temp.getCurrentPage()) {
					ricaricaDaServer = false;
					// An empty page does not advance currentPage, so the next forced update asks
					// for the same page again.
					if (!listaNews.isEmpty()) {
						temp.setCurrentPage(response.getCurrentPage());
					}
					temp.setRecordCount(response.getRecordCount());
					temp.getNews().addAll(listaNews);
					saveBean.getNewsBySection().put(menu.getQuery().getId(), temp);
					listaNews = temp.getNews();
				}
			}
			menu.setNews(listaNews);
			menu.setLoading(false);
			navigateToPage(1, ricaricaDaServer);
			showLoading(false);
			loading = false;
		} catch (Exception e) {
			// loadRequest resets retryCount, so a list gets two refetches of the same page and the
			// third failure asks the user instead.
			retryCount++;
			if (retryCount > 2) {
				showLoading(false);
				final MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.warn,
						R.string.webserver_connection);
				dialog.setLeftButton(R.string.yes, new ReloadClickListener(this));
				dialog.setMiddleButton(R.string.no, null);
				dialog.show();
			} else {
				showLoading(true);
				loading = true;
				if (menu.getQuery().isCustom()) {
					apiClient.fetchCustomNews(menu.getQuery().getId(), pageToLoad);
				} else {
					apiClient.fetchNews(menu.getQuery().getId(), pageToLoad);
				}
			}
		}
	}

	/**
	 * Deletes featured items whose id equals zone and returns how many went; i steps back after
	 * each removal so the item shifted into that slot is checked too, e.g. ids 0,3,3,5 with zone 3
	 * remove two.
	 */
	int removeItemsOfZone(int zone) {
		int removed = 0;
		for (int i = 0; i < menu.getFeaturedItems().size(); i++) {
			ListItem cur = menu.getFeaturedItems().get(i);
			if (cur.getId() == zone) {
				menu.getFeaturedItems().remove(i);
				removed++;
				i--;
			}
		}
		return removed;
	}

	private void saveAndFinish() {
		// Persists only after an online session that has cached sections and read articles;
		// otherwise the screen just closes.
		if (wasOnline && !saveBean.getNewsBySection().isEmpty() && !saveBean.getViewedNews().isEmpty()) {
			// The loop below only reaches keys listed in sections, so the entry under the empty
			// key is trimmed here on its own to the articles already read.
			NewsResponse temp = saveBean.getNewsBySection().get("");
			if (temp != null && temp.getNews() != null) {
				for (int j = 0; j < temp.getNews().size(); j++) {
					if (!saveBean.getViewedNews().containsKey(temp.getNews().get(j).getId())) {
						temp.getNews().remove(j);
						j--;
					}
				}
			}
			// Sections never fetched are dropped from the saved list and the index steps back
			// after each removal; cached entries for user tags are not listed in sections and are
			// saved as fetched.
			for (int i = 0; i < saveBean.getSections().size(); i++) {
				NewsResponse result = saveBean.getNewsBySection().get(saveBean.getSections().get(i).getId());
				if (result == null) {
					saveBean.getSections().remove(i);
					i--;
				} else {
					if (result.getNews() != null) {
						for (int j = 0; j < result.getNews().size(); j++) {
							if (!saveBean.getViewedNews().containsKey(result.getNews().get(j).getId())) {
								result.getNews().remove(j);
								j--;
							}
						}
					}
				}
			}
			// The whole cache is written as Gson JSON through SettingsStore.
			String save = new Gson().toJson(saveBean);
			SettingsStore.setSave(getCurrentActivity(), save);
		}
		
		finish();
	}

	private void handleSectionsZone(NewsResponse response) {
		try {

			// A non-empty alert is shown first and its OK listener receives the response; without
			// one the sections are loaded at once.
			if (!FormatUtils.isEmpty(response.getAlert())) {
				MessageDialog alertDialog = new MessageDialog(getCurrentActivity());
				alertDialog.setMessage(response.getAlert());
				alertDialog.setLeftButton(R.string.ok, new AlertOkClickListener(this, response));
				alertDialog.show();
			} else {
				loadSections(response.getSections());
			}
		} catch (Exception e) {
			// Any failure, such as a null response, refetches sections until retryCount passes 2.
			retryCount++;
			if (retryCount > 2) {
				showLoading(false);
				MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.warn,
						R.string.webserver_connection);
				dialog.setLeftButton(R.string.yes, new RefreshClickListener(this));
				dialog.setMiddleButton(R.string.no, null);
				dialog.show();
			} else {
				showLoading(true);
				apiClient.fetchSections();
			}
		}
	}

	private void loadSections(List<Section> sections) {
		try {
			saveBean.setSections(sections);

			// Rebuilds both menu lists with the home item first; zone 0 sections go to the
			// featured list and count toward sectionCount, every other zone goes to the other
			// list.
			menu.getFeaturedItems().clear();
			menu.getOtherItems().clear();
			menu.getFeaturedItems().add(homeItem);
			sectionCount = 0;
			for (int index = 0; index < sections.size(); index++) {
				Section cur = sections.get(index);
				final ListItem listItem = new ListItem(index, cur.getId(), cur.getName(), "assets://"
						+ cur.getImage() + ".png", cur.getImageUrl(), new SectionClickListener(this, cur), null);
				if (cur.getZone() == 0) {
					menu.getFeaturedItems().add(listItem);
					sectionCount++;
				} else {
					menu.getOtherItems().add(listItem);
				}
			}
			String userTags = SettingsStore.getSection(getCurrentActivity());
			if (!FormatUtils.isEmpty(userTags)) {
				// Tags are stored comma-separated; each of 3 or more characters is placed at
				// sectionCount + j, so with 4 featured sections and "abc,x,defg" items go to 4 and
				// 6 and sectionCount becomes 7.
				String[] tags = userTags.split(",");
				for (int j = 0; j < tags.length; j++) {
					String temp = tags[j];
					if (!FormatUtils.isEmpty(temp) && temp.length() > 2) {
						addSectionItem(sectionCount + j, temp, false);
					}
				}
				sectionCount += tags.length;
			}
			// invoco il caricamento delle notizie
			loadRequest(new NewsRequest("", false, true), false);
		} catch (Exception e) {
			retryCount++;
			if (retryCount > 2) {
				showLoading(false);
				MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.warn,
						R.string.webserver_connection);
				dialog.setLeftButton(R.string.yes, new RetrySectionsClickListener(this));
				dialog.setMiddleButton(R.string.no, null);
				dialog.show();
			} else {
				showLoading(true);
				apiClient.fetchSections();
			}
		}
	}

	/**
	 * Reuses an already read article from the cache, otherwise fetches it, or shows a toast
	 * offline; the id stays in the static field for showNews's retry and the saved state.
	 */
	final void openNews(String newsId) {
		NewsActivity.newsId = newsId;
		retryCount = 0;
		if (saveBean.getViewedNews().containsKey(NewsActivity.newsId)) {
			showNews(saveBean.getViewedNews().get(NewsActivity.newsId));
		} else if (apiClient.isNetworkAvailable()) {
			showLoading(true);
			apiClient.fetchViewNews(NewsActivity.newsId);
		} else {
			ToastUtils.showToast(getCurrentActivity(), R.string.connection_down);
		}
	}

	void showPage(int position) {
		// Changes page without asking it to reload.
		navigateToPage(position, false);
	}

	/**
	 * Moving to another page updates it only when ricarica is set; staying on page 1 resets the
	 * toolbar, showing back and share for an open article, or the two menu buttons and a cleared
	 * newsId for the list; staying on another page just redraws it.
	 */
	private void navigateToPage(int position, boolean ricarica) {
		if (viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position, true);
			if (ricarica) {
				pagerAdapter.getPage(position).update(ricarica);
			}
		} else if (position == 1) {
			addSectionButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			menuLeftButton.setVisibility(View.GONE);
			menuRightButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);

			if (menu.isLoading()) {
				backButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
			} else {
				newsId = null;
				menuLeftButton.setVisibility(View.VISIBLE);
				menuRightButton.setVisibility(View.VISIBLE);
			}
			pagerAdapter.getPage(position).update(ricarica);
		} else {
			pagerAdapter.getPage(position).update();
		}
	}

	void showNews(NewsItem news) {
		try {
			// The first copy of an article stays in viewedNews; later copies are shown but not
			// stored.
			if (!saveBean.getViewedNews().containsKey(news.getId())) {
				saveBean.getViewedNews().put(news.getId(), news);
			}
			showLoading(false);
			menu.setSelectedNews(news);
			// The menu's loading flag marks an open article: navigateToPage shows back and share
			// for it, and onBackPressed closes it first.
			menu.setLoading(true);
			showPage(1);
		} catch (Exception e) {
			// Refetches the article by the static newsId until retryCount passes 2, then asks the
			// user.
			retryCount++;
			if (retryCount > 2) {
				showLoading(false);
				final MessageDialog dialog = new MessageDialog(getCurrentActivity(), R.string.warn,
						R.string.webserver_connection);
				dialog.setLeftButton(R.string.yes, new RetryNewsClickListener(this));
				dialog.setMiddleButton(R.string.no, null);
				dialog.show();
			} else {
				showLoading(true);
				apiClient.fetchViewNews(newsId);
			}
		}
	}
}
